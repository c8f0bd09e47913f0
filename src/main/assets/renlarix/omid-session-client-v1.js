// OMID session client of the VPAID page: one session for the partner and verifications in the page's OMID
// config; media events go to the OM SDK service script (window.omidBridge) once it is there, queued until then.
(function () {
  var queue = [];
  function flush() {
    var bridge = window.omidBridge;
    if (!bridge || typeof bridge.sendEvent !== 'function') return;
    while (queue.length) bridge.sendEvent.apply(bridge, queue.shift());
  }
  window.mfvpaidOmid = {
    session: null,
    start: function (config) {
      if (!config || this.session) return;
      this.session = { partner: config.partner, version: config.version, verifications: config.verifications || [] };
      queue.push(['sessionStart', this.session]);
      flush();
    },
    event: function (name, args) {
      if (!this.session) return;
      queue.push([name, args || []]);
      flush();
    }
  };
})();
