package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {
    public final Node<K, V> head = new Node<>();
    public final Map<K, Node<K, V>> keyToNode = new HashMap<>();

    /**
     * Values within a group are stacked, and both get and removeLast pop the most recently added
     * one.
     */
    public void put(K key, V value) {
        Node<K, V> node = keyToNode.get(key);
        if(node == null) {
            node = new Node<>(key);
            makeTail(node);
            keyToNode.put(key, node);
        } else {
            key.release();
        }
        node.add(value);
    }

    public V get(K key) {
        Node<K, V> node = keyToNode.get(key);
        if (node == null) {
            // A miss still creates and keeps an empty node, so the key is retained until
            // removeLast prunes it.
            node = new Node<>(key);
            keyToNode.put(key, node);
        } else  {
            key.release();
        }

        makeHead(node);
        return node.removeLast();
    }

    public V removeLast() {
        Node<K, V> last = head.prev;

        // Empty groups met along the way are unlinked, dropped from the map and their keys
        // released before moving toward the head; reaching the sentinel ends the walk with null.
        while(!last.equals(head)) {
            V value = last.removeLast();
            if(value != null) {
                return value;
            }

            last.prev.next = last.next;
            last.next.prev = last.prev;
            keyToNode.remove(last.key);
            last.key.release();

            // After unlinking, last.prev still points at the previous node, so the walk continues
            // from the right place.
            last = last.prev;
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hasItems = false;
        for(Node current = head.next; !current.equals(head); current = current.next) {
            hasItems = true;
            sb.append('{')
                .append(current.key)
                .append(':')
                .append(current.size())
                .append("}, ");
        }

        if(hasItems) {
            sb.delete(sb.length() - 2, sb.length());
        }
        sb.append(" )");
        return sb.toString();
    }

    private void makeHead(Node<K, V> node) {
        // remove from list
        node.prev.next = node.next;
        node.next.prev = node.prev;

        //add to head
        node.prev = head;
        node.next = head.next;

        node.prev.next = node;
        node.next.prev = node;
    }

    private void makeTail(Node<K, V> node) {
        //remove from list
        node.prev.next = node.next;
        node.next.prev = node.prev;

        //add again
        node.next = head;
        node.prev = head.prev;

        node.prev.next = node;
        node.next.prev = node;
    }

    public static class Node<K, V> {
        public Node<K, V> prev, next;
        public final K key;
        public List<V> items;

        public Node() {
            this(null);
        }

        public Node(K key) {
            prev = next = this;
            this.key = key;
        }

        public V removeLast() {
            final int size = size();
            return size > 0 ? items.remove(size - 1) : null;
        }

        public int size() {
            return items != null ? items.size() : 0;
        }

        public void add(V item) {
            if(items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
        }
    }
}
