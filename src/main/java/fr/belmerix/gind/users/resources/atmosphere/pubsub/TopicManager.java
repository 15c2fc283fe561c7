/*
 * Lazily created, process-wide singleton holding two synchronized maps. One holds subscribed
 * pub/sub resources keyed by broadcaster ID. The other holds message lockers keyed by message id,
 * which callers fill and publish reads.
 */
package fr.belmerix.gind.users.resources.atmosphere.pubsub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TopicManager {

    private static TopicManager INSTANCE = null;

    private Map<String, JerseyPubSubResource> topicsMap;
    private Map<String, MessageLocker> messageLockersMap;

    private TopicManager() {
        topicsMap = Collections.synchronizedMap(new HashMap<String, JerseyPubSubResource>());
        messageLockersMap = Collections.synchronizedMap(new HashMap<String, MessageLocker>());
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized TopicManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TopicManager();
        }
        return INSTANCE;
    }

    public void addTopic(JerseyPubSubResource jerseyPubSubResource) {
        topicsMap.put(jerseyPubSubResource.getTopic().getID(), jerseyPubSubResource);
    }

    public JerseyPubSubResource findTopic(String topicName) {
        return topicsMap.get(topicName);
    }

    public Map<String, MessageLocker> getMessageLockersMap() {
        // Returns the live synchronized map, so callers register lockers by putting into it
        // directly.
        return messageLockersMap;
    }
}
