/*
 * Stand-in for the Hyphenate chat SDK (not served here): the conversations of each user that
 * logged in on this device, kept in memory. A sent message lands in the sender's conversation with
 * the receiver and, as a received unread message, in the receiver's conversation with the sender.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    /** user name -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The conversations are always in memory; nothing to load. */
    public void loadAllConversations() {
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> all = new LinkedHashMap<>();
        if (user != null && stores.containsKey(user)) {
            all.putAll(stores.get(user));
        }
        return all;
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, false);
    }

    public synchronized EMConversation getConversation(String id, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        return conversationOf(user, id, createIfNotExists);
    }

    /** Sends a message of the logged-in user; without one nothing is sent. */
    public synchronized void sendMessage(EMMessage message) {
        String from = message.getFrom();
        if (from == null || message.getTo() == null) {
            return;
        }
        conversationOf(from, message.getTo(), true).appendMessage(message, false);
        if (!from.equals(message.getTo())) {
            conversationOf(message.getTo(), from, true).appendMessage(message.receivedCopy(), true);
        }
    }

    private EMConversation conversationOf(String user, String id, boolean create) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            if (!create) {
                return null;
            }
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        EMConversation conversation = store.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id);
            store.put(id, conversation);
        }
        return conversation;
    }
}
