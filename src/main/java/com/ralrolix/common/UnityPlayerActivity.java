package com.ralrolix.common;

/**
 * Inherits all behaviour from UnityPlayerNativeActivity unchanged, under this package.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
