/*
 * Holds a coroutine context as a linked chain where each node has one element and a parent, and
 * size and containsAll treat the innermost parent as a single element. Lookup, removal and
 * equality walk from the head outward. fold visits the innermost element first, so toString lists
 * the oldest element first.
 */
package app.coroutines.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
  val element: CoroutineContext.Element, val parent: CoroutineContext
) : CoroutineContext, Serializable {
  override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
    var cur = this
    while (true) {
      // The first match walking outward wins, so a newer element hides an older one with the same
      // key.
      cur.element[key]?.let { return it }
      val next = cur.parent
      if (next is CombinedContext) {
        cur = next
      }

      else {
        // The last parent is not a node, so it answers the lookup itself.
        return next[key]
      }
    }
  }

  override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(parent.fold(initial, operation), element)

  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
    // If the head holds the key, the parent is returned without being searched.
    element[key]?.let { return parent }
    val newParent = parent.minusKey(key)
    return when {
      // An unchanged parent means the key was absent, so this same instance is returned.
      newParent === parent -> this
      // An emptied parent collapses the node to its lone element: [A, B] minus B's key yields A
      // itself.
      newParent === EmptyCoroutineContext -> element
      else -> CombinedContext(element, newParent)
    }
  }

  // Number of elements in this chain; the innermost parent counts as one element.
  private fun size(): Int {
    var cur = this
    // Counts this element plus the terminal parent, so two nodes over one element give 3.
    var size = 2
    while (true) {
      cur = cur.parent as? CombinedContext ?: return size
      size++
    }
  }

  private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

  // True when every element of the given chain is also present in this context.
  private fun containsAll(context: CombinedContext): Boolean {
    var cur = context
    while (true) {
      if (!contains(cur.element)) return false
      val next = cur.parent
      if (next !is CombinedContext) {
        return contains(next as CoroutineContext.Element)
      }
      cur = next
    }
  }

  /**
   * Equal sizes plus every element of this being found in other make the comparison
   * order-insensitive.
   */
  override fun equals(other: Any?): Boolean = this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

  override fun hashCode(): Int = parent.hashCode() + element.hashCode()

  override fun toString(): String = "[" + fold("") { acc, element ->
    if (acc.isEmpty()) element.toString() else "$acc, $element"
  } + "]"
}
