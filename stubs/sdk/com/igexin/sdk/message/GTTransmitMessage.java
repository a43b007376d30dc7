// Stand-in for GeTui's pass-through message type; the push stand-in never pushes, so none is ever made.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
