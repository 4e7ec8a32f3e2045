/*
 * Gives the app an activity type built on Unity's native player activity.
 */
package com.ralrolix.common;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
