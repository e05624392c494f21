package com.raltetor.txg.offer.utils;

public class UiUtils {
}
