package com.hospital.osdoctor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class IntentUtil {

    private IntentUtil() {
    }

    /**
     * Opens cls with the given extras (none when null). A context that is not an Activity starts it
     * in a new task.
     */
    public static void toActivity(Context context, @Nullable Bundle extras, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
