/*
 * Declares a room list repository interface that has no members.
 */
package com.se.passionfruitroom.model.repo.interfaces

interface IRoomListRepository
