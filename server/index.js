/*
 * The app's Parse backend on this machine: parse-server on PostgreSQL, on 127.0.0.1.
 * Settings come from the environment, with defaults equal to the app's own
 * (src/main/res/values/parse.xml). On start it puts in the seed rows of seed/rows.json
 * that are not there yet; /parse/health answers 200 only once that is done.
 */
'use strict';

process.env.PARSE_SERVER_LOGS_FOLDER = 'null';

const fs = require('fs');
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const RecordingPushAdapter = require('../stubs/parse-push-adapter');

const APP_ID = process.env.PARSE_APP_ID || 'AEGEE_Leon';
const CLIENT_KEY = process.env.PARSE_CLIENT_KEY || 'aegee-leon-client-key';
const MASTER_KEY = process.env.PARSE_MASTER_KEY || 'aegee-leon-master-key';
const DATABASE_URI = process.env.DATABASE_URI || 'postgres://aegee@127.0.0.1:5433/aegee';
const PORT = Number(process.env.PORT || 1337);
const HOST = '127.0.0.1';
const MOUNT = '/parse';
const SERVER_URL = `http://${HOST}:${PORT}${MOUNT}`;
const PUSH_LOG = path.resolve(process.env.PUSH_LOG || path.join(__dirname, 'data', 'pushes.jsonl'));
const SEED_DIR = path.join(__dirname, 'seed');

// The files adapter keeps files under ./files: that is server/files.
process.chdir(__dirname);

let seeded = false;

/**
 * Health says "seeding" until the seed rows are in. A POST /parse/push with this app's id and
 * client key gets the master key, as the hosted service's "client push enabled" did.
 */
function middleware(req, res, next) {
  if (!seeded && req.method === 'GET' && req.path === MOUNT + '/health') {
    return res.status(503).json({ status: 'seeding' });
  }
  if (req.method === 'POST' && req.path === MOUNT + '/push'
      && req.get('X-Parse-Application-Id') === APP_ID && req.get('X-Parse-Client-Key') === CLIENT_KEY) {
    req.headers['x-parse-master-key'] = MASTER_KEY;
  }
  next();
}

async function rest(method, route, body, contentType) {
  const res = await fetch(SERVER_URL + route, {
    method,
    headers: {
      'X-Parse-Application-Id': APP_ID,
      'X-Parse-Master-Key': MASTER_KEY,
      'Content-Type': contentType || 'application/json',
    },
    body: contentType ? body : JSON.stringify(body),
  });
  const json = await res.json();
  if (!res.ok) {
    throw new Error(`${method} ${route}: ${res.status} ${JSON.stringify(json)}`);
  }
  return json;
}

/** Puts in one row per class of seed/rows.json, for each class that has no rows yet. */
async function seed() {
  const rows = JSON.parse(fs.readFileSync(path.join(SEED_DIR, 'rows.json'), 'utf8'));
  for (const className of Object.keys(rows)) {
    // a count here would be Postgres' estimate for the master key: fetch one row instead
    const { results } = await rest('GET', `/classes/${className}?limit=1`);
    if (results.length > 0) {
      continue;
    }
    const row = {};
    for (const [key, value] of Object.entries(rows[className])) {
      if (value && value.file) {
        const data = fs.readFileSync(path.join(SEED_DIR, value.file));
        const file = await rest('POST', `/files/${value.file}`, data, value.contentType);
        row[key] = { __type: 'File', name: file.name };
      } else {
        row[key] = value;
      }
    }
    await rest('POST', `/classes/${className}`, row);
    console.log(`seeded ${className}`);
  }
}

async function main() {
  await ParseServer.startApp({
    appId: APP_ID,
    clientKey: CLIENT_KEY,
    masterKey: MASTER_KEY,
    databaseURI: DATABASE_URI,
    serverURL: SERVER_URL,
    port: PORT,
    host: HOST,
    mountPath: MOUNT,
    middleware,
    // health stays 503 until the seed is in, so the start-up self check would only warn
    verifyServerUrl: false,
    allowClientClassCreation: true,
    fileUpload: { enableForPublic: true },
    filesAdapter: new FSFilesAdapter(),
    push: { adapter: new RecordingPushAdapter(PUSH_LOG) },
  });
  await seed();
  seeded = true;
  console.log(`parse-server ready on ${SERVER_URL} (pushes recorded in ${PUSH_LOG})`);
}

main().catch(error => {
  console.error(error);
  process.exit(1);
});
