package com.raltetor.txg.offer;

import android.app.Application;

public class SystemApplication extends Application {
}
