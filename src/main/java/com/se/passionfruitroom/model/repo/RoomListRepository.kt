/*
 * Empty implementation of IRoomListRepository that declares no members of its own.
 */
package com.se.passionfruitroom.model.repo

import com.se.passionfruitroom.model.repo.interfaces.IRoomListRepository

class RoomListRepository : IRoomListRepository {
}
