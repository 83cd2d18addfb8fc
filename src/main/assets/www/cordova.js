// The page side of the plugin bridge: cordova.exec calls a plugin; the plugin's answer comes back through
// cordova.callback.
var cordova = {
	count: 0,
	callbacks: {},
	exec: function (success, fail, service, action, args) {
		var id = service + cordova.count++;
		cordova.callbacks[id] = [success, fail];
		cordovaNative.exec(service, action, id, JSON.stringify(args || []));
	},
	callback: function (id, ok, message) {
		var f = cordova.callbacks[id][ok ? 0 : 1];
		delete cordova.callbacks[id];
		if (f) f(message);
	}
};
