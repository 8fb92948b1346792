/*
 * Process-wide mutable map from channel name to id; it starts empty.
 */
package model;

import java.util.HashMap;

/** Server channel ids by channel name; the maker's values are not in the tree. */
public class Channels {
    public static HashMap<String, Integer> ids = new HashMap<>();
}
