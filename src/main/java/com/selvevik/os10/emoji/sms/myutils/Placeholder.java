/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selvevik.os10.emoji.sms.myutils;

class Placeholder {

}
