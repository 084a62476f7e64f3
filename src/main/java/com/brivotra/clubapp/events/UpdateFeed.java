package com.brivotra.clubapp.events;

/**
 * EventBus event posted after a post or an RSVP changed, so the feed and event lists reload.
 */
public class UpdateFeed {
}
