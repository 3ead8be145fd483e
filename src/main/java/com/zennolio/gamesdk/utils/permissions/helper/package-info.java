/**
 * Marks the whole helper package as restricted to callers within the same library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
package com.zennolio.gamesdk.utils.permissions.helper;

import android.support.annotation.RestrictTo;
