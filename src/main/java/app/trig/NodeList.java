package app.trig;

/**
 * The header for a doubly linked list.
 */
public class NodeList {
  private final ListNode sentinel = new ListNode();

  private int cursor;

  /**
   * constructs a new NodeList
   */
  public NodeList() {
    // nothing to do
  }

  /**
   * Resets the cursor to zero.
   */
  public void reset() {
    cursor = 0;
  }

  /**
   * Is the list empty?
   * 
   * @return true if the list has no items, false otherwise.
   */
  public boolean isEmpty() {
    // Empty exactly when the sentinel links to no item.
    return sentinel.prev == null;
  }

  /**
   * Returns the first item in the list.
   * 
   * @return the first item in the list, or null if the list is empty.
   */
  public ListNode getFirst() {
    return sentinel.prev;
  }

  /**
   * Returns the next item in the list, or null if there is no next item.
   * <p>
   * Note: An instance of ListNode can only be in a single list at one time.
   * 
   * @param node
   *          must be the ListNode to start from. It must be an item in the list,
   *          but this is not checked.
   */
  public ListNode getNext(ListNode node) {
    if (node.prev == null && node.next == null) {
      throw new IllegalArgumentException(
          "ListNode: getNext from item not in list");
    }

    // Items are chained forward through prev, so this is the following item, or null at the end.
    return node.prev;
  }

  /**
   * Returns the last item in the list.
   * 
   * @return the last item in the list, or null if the list is empty.
   */
  public ListNode getLast() {
    // Walks the whole chain, so finding the last item takes time proportional to the length.
    ListNode node = getFirst();
    if (node == null) {
      return node;
    }
    while (node.prev != null) {
      node = node.prev;
    }
    return node;
  }

  /**
   * removes an item from the list.
   * <p>
   * This is exactly equivalent to calling {@link ListNode#unlink}.
   * 
   * @param node
   *          must be the ListNode to remove. It must be an item in the list, but
   *          this is not checked. If it is not an item in the list, this method
   *          may corrupt the list.
   */
  public void remove(ListNode node) {
    node.unlink();
  }

  /**
   * Insert an item at the front of the list.
   * 
   * @param node
   *          must be a ListNode which is not in a list already. An instance of
   *          ListNode can only be in a single list at one time.
   */
  public void addFirst(ListNode node) {
    if (node.prev != null || node.next != null) {
      throw new IllegalArgumentException(
          "LinkedList: addFirst item already in list");
    }

    node.prev = sentinel.prev;
    if (node.prev != null) {
      node.prev.next = node;
    }

    // The new first item points back to the sentinel, which marks it as being in a list.
    node.next = sentinel;
    sentinel.prev = node;
  }

  /**
   * Insert an item at the back of the list.
   * 
   * @param node
   *          must be a ListNode which is not in a list already. An instance of
   *          ListNode can only be in a single list at one time.
   */
  public void addLast(ListNode node) {
    if (node.prev != null || node.next != null) {
      throw new IllegalArgumentException(
          "LinkedList: addLast item already in list");
    }

    ListNode lastPtr = getLast();
    if (lastPtr != null) {
      // The old last item's prev is set to the new node, so the new node becomes the end of the
      // chain.
      lastPtr.prev = node;
      node.next = lastPtr;
      node.prev = null;
    } else {
      addFirst(node);
    }
  }
}
