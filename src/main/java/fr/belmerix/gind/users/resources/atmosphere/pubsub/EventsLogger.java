/*
 * An Atmosphere listener that logs the suspend, broadcast and disconnect events of a subscription
 * at info level. It logs failures at warn level with the throwable attached. The remaining
 * callbacks keep the adapter's empty bodies.
 */
package fr.belmerix.gind.users.resources.atmosphere.pubsub;

import org.atmosphere.cpr.AtmosphereResourceEvent;
import org.atmosphere.cpr.AtmosphereResourceEventListenerAdapter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the life of the subscriptions to a topic
 */
public class EventsLogger extends AtmosphereResourceEventListenerAdapter {
	private static Logger LOG = LoggerFactory.getLogger(EventsLogger.class.getName());

	@Override
	public void onSuspend(AtmosphereResourceEvent event) {
		LOG.info("onSuspend: " + event);
	}

	@Override
	public void onBroadcast(AtmosphereResourceEvent event) {
		LOG.info("onBroadcast: " + event);
	}

	@Override
	public void onDisconnect(AtmosphereResourceEvent event) {
		LOG.info("onDisconnect: " + event);
	}

	@Override
	public void onThrowable(AtmosphereResourceEvent event) {
		// Passing the throwable as the last argument makes SLF4J print its stack trace after the
		// message.
		LOG.warn("onThrowable: " + event, event.throwable());
	}
}
