/*
 * Empty class with no fields or methods, so it holds no state or behavior.
 */
package com.daldetro.sp2p.update;

public class UpdateApkUtil {
}
