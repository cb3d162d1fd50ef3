/*
 * Declares a package-private class with no members.
 */
package com.selvevik.os10.emoji.sms.animation;

class AnimationHelper {
}
