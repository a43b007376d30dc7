// Stands in for the Baidu Map SDK's route: its ends, steps and distance (m).
package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Offers no getDuration or getTitle, which the SDK's RouteLine provides.
 */
public class RouteLine<T> {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;
    private final int distance;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        this.distance = distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }
}
