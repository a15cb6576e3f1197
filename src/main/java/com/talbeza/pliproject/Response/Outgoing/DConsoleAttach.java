package com.talbeza.pliproject.Response.Outgoing;

/**
 * Gson model for a file attached to an order. No screen reads its fields.
 */
public class DConsoleAttach {
}
