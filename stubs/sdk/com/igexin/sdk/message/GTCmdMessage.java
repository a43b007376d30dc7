// Stand-in for GeTui's command-result message type; the push stand-in runs no commands, so none is ever made.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
