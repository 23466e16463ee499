/*
 * Replaces org.jokar.permissiondispatcher.library.PermissionRequest (jokar PermissionsDispatcher, not
 * served here): the request handed to a rationale, the served permissions.dispatcher interface.
 */
package org.jokar.permissiondispatcher.library;

public interface PermissionRequest extends permissions.dispatcher.PermissionRequest {
}
