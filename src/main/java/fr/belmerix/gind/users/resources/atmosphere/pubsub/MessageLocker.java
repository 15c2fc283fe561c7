/*
 * Carries one reply message and doubles as the monitor a waiting thread is notified on when
 * publish sets it.
 */
package fr.belmerix.gind.users.resources.atmosphere.pubsub;

import fr.belmerix.gind.event.pubsub.GJaxbMessage;

public class MessageLocker {

    GJaxbMessage message = null;

    public GJaxbMessage getMessage() {
        return message;
    }

    public void setMessage(GJaxbMessage message) {
        this.message = message;
    }

}
