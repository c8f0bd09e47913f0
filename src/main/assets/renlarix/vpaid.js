// VPAID 2 shim of the VPAID page: loads the creative from VPAID_SCRIPT_URL, reports its events to the SDK as
// GET requests to .../vpaid/event?d={"seq":n,"event":...,"payload":{...}}, and offers window.mfvpaid to the SDK:
// initAd, command(name, args), read(prop) (-2 when not implemented) and omid(event, args).
(function () {
  var BRIDGE = 'https://sdk-webview.renlarix.com/vpaid/event';
  var NOT_IMPLEMENTED = -2;
  var EVENTS = ['AdLoaded', 'AdStarted', 'AdStopped', 'AdSkipped', 'AdSkippableStateChange', 'AdSizeChange',
    'AdLinearChange', 'AdDurationChange', 'AdExpandedChange', 'AdRemainingTimeChange', 'AdVolumeChange',
    'AdImpression', 'AdVideoStart', 'AdVideoFirstQuartile', 'AdVideoMidpoint', 'AdVideoThirdQuartile',
    'AdVideoComplete', 'AdClickThru', 'AdInteraction', 'AdUserAcceptInvitation', 'AdUserMinimize', 'AdUserClose',
    'AdPaused', 'AdPlaying', 'AdLog', 'AdError'];
  var GETTERS = { adDuration: 'getAdDuration', adVolume: 'getAdVolume', adRemainingTime: 'getAdRemainingTime' };
  var seq = 0;
  var ad = null;
  var echoVolume = null;

  function send(event, payload) {
    var message = JSON.stringify({ seq: seq++, event: event, payload: payload || {} });
    new Image().src = BRIDGE + '?d=' + encodeURIComponent(message);
  }

  function get(getter) {
    try { return ad[getter](); } catch (e) { return null; }
  }

  function payloadFor(name, a, b, c) {
    switch (name) {
      case 'AdSkippableStateChange': return { skippable: !!get('getAdSkippableState') };
      case 'AdDurationChange': return { duration: get('getAdDuration') };
      case 'AdVolumeChange':
        var volume = get('getAdVolume');
        var echo = echoVolume !== null && volume === echoVolume;
        echoVolume = null;
        return { volume: volume, echo: echo };
      case 'AdClickThru': return { url: a || '', id: b || '', playerHandles: !!c };
      case 'AdLog':
      case 'AdError': return { message: String(a) };
      default: return {};
    }
  }

  window.mfvpaid = {
    initAd: function (width, height, viewMode, bitrate, adParameters) {
      try {
        ad.initAd(width, height, viewMode, bitrate, { AdParameters: adParameters },
          { slot: document.getElementById('slot'), videoSlot: document.getElementById('video'), videoSlotCanAutoPlay: true });
        if (window.mfvpaidOmid) window.mfvpaidOmid.start(VPAID_OMID_CONFIG);
      } catch (e) {
        send('AdError', { message: String(e) });
      }
    },
    command: function (name, args) {
      if (!ad || typeof ad[name] !== 'function') return;
      if (name === 'setAdVolume') echoVolume = args[0];
      try { ad[name].apply(ad, args); } catch (e) { send('AdError', { message: String(e) }); }
    },
    read: function (prop) {
      var getter = GETTERS[prop];
      if (!ad || !getter || typeof ad[getter] !== 'function') return NOT_IMPLEMENTED;
      var value = Number(get(getter));
      return isNaN(value) ? NOT_IMPLEMENTED : value;
    },
    omid: function (event, args) {
      if (window.mfvpaidOmid) window.mfvpaidOmid.event(event, args);
    }
  };

  var script = document.createElement('script');
  script.src = VPAID_SCRIPT_URL;
  script.onload = function () {
    send('Ready', {});
    try {
      ad = window.getVPAIDAd();
      EVENTS.forEach(function (name) {
        ad.subscribe(function (a, b, c) { send(name, payloadFor(name, a, b, c)); }, name);
      });
      send('Handshake', { version: String(ad.handshakeVersion('2.0')) });
    } catch (e) {
      send('HandshakeFailed', { reason: String(e) });
    }
  };
  script.onerror = function () { send('LoadFailed', { reason: 'script failed to load' }); };
  document.body.appendChild(script);
})();
