package com.se.passionfruitroom.view.util

/**
 * A drawn area and its builder; MapFragment keeps a field of each.
 */
class Polygon {
    /**
     * Empty: neither class holds any state or behaviour.
     */
    class Builder
}
