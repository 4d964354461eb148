/*
 * Runnable that reloads upcoming events through OnRebootDevice when it runs.
 */
package com.TordaRo.AEGEE_Leon;

class RebootTask implements Runnable {

final OnRebootDevice device;

RebootTask(OnRebootDevice device) {
    this.device = device;
}

@Override
public void run() {
    device.loadUpcomingEvents();
}}
