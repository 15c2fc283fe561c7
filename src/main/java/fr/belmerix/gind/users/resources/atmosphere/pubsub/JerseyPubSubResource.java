/*
 * Jersey resource at /pubsub/{topic}, where the path segment is resolved to an Atmosphere
 * Broadcaster. GET suspends the response on that broadcaster and registers the resource in
 * TopicManager under the broadcaster ID. POST converts a message to JSON and broadcasts it to the
 * topic's suspended subscribers. OUT-direction messages also wake the thread waiting on the
 * MessageLocker registered under the message id.
 */
package fr.belmerix.gind.users.resources.atmosphere.pubsub;

import fr.belmerix.gind.commons.utils.jaxb.JSONJAXBContext;
import fr.belmerix.gind.commons.utils.jaxb.SOAException;
import fr.belmerix.gind.event.pubsub.GJaxbMessage;
import fr.belmerix.gind.event.pubsub.GJaxbMessageDirection;
import fr.belmerix.gind.event.pubsub.ObjectFactory;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.atmosphere.annotation.Broadcast;
import org.atmosphere.cpr.Broadcaster;
import org.atmosphere.jersey.Broadcastable;
import org.atmosphere.jersey.SuspendResponse;

@Path("/pubsub/{topic}")
public class JerseyPubSubResource {

    static {
        // Registers the event ObjectFactory so the shared JSON context can marshal GJaxbMessage. A
        // failure aborts class initialisation.
        try {
            JSONJAXBContext.getInstance().addOtherObjectFactory(ObjectFactory.class);
        } catch (SOAException e) {
            throw new RuntimeException(e);
        }
    }

    @PathParam("topic")
    private Broadcaster topic;

    @GET
    public SuspendResponse<String> subscribe() {
        System.out.println("*****FFFFFFFFFFFFFFFF************GGGGGGGGGGGGGGGGGGG********** Subscribe on topic: " + topic);
        // Replaces any resource stored earlier under the same broadcaster ID.
        TopicManager.getInstance().addTopic(this);

        return new SuspendResponse.SuspendResponseBuilder<String>().broadcaster(topic).outputComments(true).addListener(new EventsLogger()).build();
    }

    @POST
    @Broadcast
    @Produces("application/json")
    public Broadcastable publish(GJaxbMessage message) throws Exception {
        if (message.getMessageDirection() == GJaxbMessageDirection.OUT) {
            // Special case: we unlock the asynchronous invocation
            System.out.println("YYYYYYYYYEEEEEEEEEEESSSSSSSSSSSSSSSSSS!!!!!!!!!!!!!!!!!!");
            // The locker must already be in the map under this message id, put there by the party
            // waiting for the reply.
            MessageLocker locker = TopicManager.getInstance().getMessageLockersMap().get(message.getId());
            assert locker != null : "locker cannot be null: " + message;
            // notify requires holding the locker's monitor. The message is set first so the woken
            // thread reads it.
            synchronized (locker) {
                locker.setMessage(message);
                locker.notify();
            }
        }

        System.out.println("*****FFFFFFFFFFFFFFFF************GGGGGGGGGGGGGGGGGGG********** PUBLISH on topic: " + topic);
        // The JSON string becomes the broadcast payload for every subscriber on the topic.
        String jsonMsg = JSONJAXBContext.getInstance().marshallAnyElement(message);
        System.out.println("jsonMsg = " + jsonMsg);
        return new Broadcastable(jsonMsg, "", topic);
    }

    public Broadcaster getTopic() {
        return topic;
    }

}
