/*
 * Declares an empty class with no fields or methods.
 */
package com.brivotra.clubapp.events;

public class UpdateProfile {
}
