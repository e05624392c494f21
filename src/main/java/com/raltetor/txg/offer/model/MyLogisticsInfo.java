package com.raltetor.txg.offer.model;

public class MyLogisticsInfo {
}
