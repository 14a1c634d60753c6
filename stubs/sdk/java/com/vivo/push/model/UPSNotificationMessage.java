// Stand-in for the vivo push SDK, not available here: a clicked notification.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
