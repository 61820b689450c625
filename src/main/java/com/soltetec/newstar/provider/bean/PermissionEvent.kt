package com.soltetec.newstar.provider.bean

/**
 * Posted after the user's permissions have changed.
 */
class PermissionEvent
