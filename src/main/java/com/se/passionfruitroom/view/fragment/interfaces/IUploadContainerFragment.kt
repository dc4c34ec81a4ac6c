/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface IUploadContainerFragment {
}
