package app.trig;

/**
 * A node in a doubly linked list.
 */
public class ListNode {
  ListNode prev = null;
  ListNode next = null;

  /**
   * constructs a new ListNode
   */
  protected ListNode() {
    // nothing to do
  }

  /**
   * removes the item from its list.
   */
  public void unlink() {
    if (prev == null && next == null) {
      throw new IllegalArgumentException("ListNode: remove item not in a list");
    }

    if (prev != null) {
      prev.next = next;
    }

    // next is dereferenced without a check, so the node being removed must have a next link.
    next.prev = prev;
    prev = null;
    next = null;
  }

  /**
   * Returns true if there is a previous item.
   */
  public boolean hasPrev() {
    return prev != null;
  }

  /**
   * Returns true if there is a next item.
   */
  public boolean hasNext() {
    return next != null;
  }

}
