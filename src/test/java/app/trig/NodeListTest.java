/*
 * Checks the order NodeList keeps when nodes are added at either end and removed from the middle,
 * first and last places. It also checks that adding a node already in the list throws
 * IllegalArgumentException.
 */
package app.trig;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NodeListTest {

	private final NodeList list = new NodeList();

	/**
	 * Walks the list from getFirst by getNext and checks each node's identity, then that the walk
	 * ends in null right after the last expected node and that getLast returns that node.
	 */
	private void assertOrder(ListNode... nodes) {
		ListNode node = list.getFirst();
		for (int i = 0; i < nodes.length; i++) {
			assertSame(nodes[i], node);
			node = list.getNext(node);
		}
		assertNull(node);
		assertSame(nodes[nodes.length - 1], list.getLast());
	}

	@Test
	public void keepsOrderAndUnlinksFromAnyPlace() {
		ListNode a = new ListNode(), b = new ListNode(), c = new ListNode(), d = new ListNode();
		list.addLast(a);
		list.addLast(b);
		// addFirst puts c before a and b, so appending d gives c, a, b, d.
		list.addFirst(c);
		list.addLast(d);
		assertOrder(c, a, b, d);

		list.remove(a); // middle
		assertOrder(c, b, d);
		list.remove(c); // first
		assertOrder(b, d);
		list.remove(d); // last
		assertOrder(b);
		list.remove(b);
		// After the last node is removed, the list is empty and getLast gives null.
		assertTrue(list.isEmpty());
		assertNull(list.getLast());
	}

	/**
	 * A node already in the list cannot be added again, even at the other end.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void aNodeJoinsOneListOnce() {
		ListNode a = new ListNode();
		list.addFirst(a);
		list.addLast(a);
	}
}
