/*
 * Declares an empty package-private class with no members.
 */
package com.ixdato.fragment;

class PlaceholderState {
}
