// Stand-in for the swipe-back library's side of the screen a swipe starts from (com.hannesdorfmann.swipeback, not
// served), under the name the app uses. LEFT: the content is dragged to the right, uncovering the back view.
package unnamed;

public enum SwipeSide {
    LEFT
}
