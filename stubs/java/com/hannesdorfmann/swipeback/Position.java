/** Stand-in for the SwipeBack library, which no registry serves: the edge the swipe starts from. */
package com.hannesdorfmann.swipeback;

public enum Position {
    LEFT
}
