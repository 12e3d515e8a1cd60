// Stand-in for the maker's com.fanzhou library (not available).
package com.fanzhou.util;

import android.app.Activity;
import android.content.Context;

public class ContextUtil {
    public static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
