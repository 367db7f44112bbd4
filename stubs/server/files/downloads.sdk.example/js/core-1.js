// Stand-in for the voting service's JavaScript core (the config's sdkCore "core-1"), which the SDK's
// TecService downloads and runs. It defines TecApi and talks to the stand-in server's WebSocket (the
// config's socketUrl) using only what the Java side registers: WebSocket and bindws, tecEnv,
// and returnJson (through the callback TecService hands to call). JSON text frames:
//   to the server:   {type:"hello", serviceId, deviceId, source, sdkVersion, connectionType}
//                    {type:"call", id, method, params}
//   from the server: {type:"vars", vars}   all of them on connecting, later the changed ones
//                    {type:"result", id, error, data}
//                    {type:"logFlush"}     asks for the SDK's log
var TecApi = {
    _ws: null,
    _vars: {},
    _calls: {},
    _nextId: 0,
    _onInit: null,
    _connected: false,

    /** Connects; callback(true) once the server has sent the variables, callback(false) if it cannot. */
    init: function (callback) {
        TecApi._onInit = callback;
        TecApi._open();
    },

    /** Runs a server method (login, submitPoll, vote, ...): callback(error, data). */
    call: function (name, params, callback) {
        if (!TecApi._connected) {
            callback(TecApi._error(-1002, 'Not connected'), null);
            return;
        }
        var id = String(++TecApi._nextId);
        TecApi._calls[id] = callback;
        TecApi._send({type: 'call', id: id, method: name, params: params || {}});
    },

    getVars: function () {
        return TecApi._vars;
    },

    onOnline: function () {
        if (!TecApi._ws || TecApi._ws.readyState === 3) {
            TecApi._open();
        }
    },

    onOffline: function () {
        if (TecApi._ws && TecApi._ws.readyState === 1) {
            TecApi._ws.close();
        }
    },

    _open: function () {
        var ws = new WebSocket(tecEnv.getConfig().socketUrl);
        ws.onopen = function () {
            TecApi._send({type: 'hello', serviceId: tecEnv.getServiceId(), deviceId: tecEnv.getDeviceId(),
                source: tecEnv.getSource(), sdkVersion: tecEnv.getNativeSDKVersion(),
                connectionType: tecEnv.getConnectionType()});
        };
        ws.onmessage = function (event) {
            TecApi._receive(JSON.parse(event.data));
        };
        ws.onerror = function (event) {
            tecEnv.logMessage('socket error', event.code, event.reason);
        };
        ws.onclose = function () {
            TecApi._closed();
        };
        TecApi._ws = ws;
        bindws(ws);
    },

    _send: function (message) {
        TecApi._ws.send(JSON.stringify(message));
    },

    _receive: function (message) {
        if (message.type === 'vars') {
            for (var key in message.vars) {
                TecApi._vars[key] = message.vars[key];
            }
            if (TecApi._connected) {
                tecEnv.variablesUpdated(message.vars);
            } else {
                TecApi._connected = true;
                TecApi._report(true);
            }
        } else if (message.type === 'result') {
            var callback = TecApi._calls[message.id];
            delete TecApi._calls[message.id];
            if (callback) {
                callback(message.error || null, message.data || null);
            }
        } else if (message.type === 'logFlush') {
            tecEnv.logFlush();
        }
    },

    /** The socket is gone: waiting calls fail as not connected, and the Java side hears of it. */
    _closed: function () {
        var calls = TecApi._calls;
        TecApi._calls = {};
        for (var id in calls) {
            calls[id](TecApi._error(-1002, 'Disconnected'), null);
        }
        if (TecApi._connected || TecApi._onInit) {
            TecApi._connected = false;
            TecApi._report(false);
        }
    },

    /** The first report answers init, later ones go to tecEnv.setConnected. */
    _report: function (connected) {
        var callback = TecApi._onInit;
        TecApi._onInit = null;
        if (callback) {
            callback(connected);
        } else {
            tecEnv.setConnected(connected);
        }
    },

    _error: function (code, message) {
        return {message: message, details: {code: code, message: message}};
    }
};
