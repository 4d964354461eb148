/*
 * Stand-in for the GCM push network, server side: a parse-server push adapter.
 * The real network can't be reached here, so each push that parse-server hands over is
 * recorded instead: one JSON line per push, appended to a file, with the push body (its data)
 * and the installations the server resolved from the push's query (every field, e.g. objectId,
 * deviceToken, deviceType, Should_Notify). Android installations are reported as sent.
 */
'use strict';

const fs = require('fs');
const path = require('path');

class RecordingPushAdapter {
  constructor(file) {
    this.file = file;
    fs.mkdirSync(path.dirname(file), { recursive: true });
  }

  getValidPushTypes() {
    return ['android', 'ios'];
  }

  async send(body, installations, pushStatusId) {
    const line = { time: new Date().toISOString(), pushStatus: pushStatusId, body, installations };
    fs.appendFileSync(this.file, JSON.stringify(line) + '\n');
    return installations.map(installation => ({
      device: { deviceToken: installation.deviceToken, deviceType: installation.deviceType },
      transmitted: installation.deviceType === 'android',
    }));
  }
}

module.exports = RecordingPushAdapter;
