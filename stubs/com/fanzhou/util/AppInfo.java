// Stand-in for the maker's com.fanzhou library (not available): the app's version name, as in
// the manifest.
package com.fanzhou.util;

public class AppInfo {
    public static String version = "1.0";
}
