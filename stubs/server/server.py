#!/usr/bin/env python3
"""Stand-in server. It stands in for the outside services the app talks to and that cannot be had
here: the app's backend (/services/...), its OAuth2 token endpoint (/oauth/token), YouTube's Data API
(/youtube/playlists, /youtube/playlistItems), the EPG SQLite file, the update APK, the payment page
(which always answers unpaid) and the push-token registration. Seed data comes from seed.json beside
this file; all state is kept in memory and is lost when the server stops.

Run: python3 stubs/server/server.py --port N [--token-lifetime SECONDS]
(port 0 picks a free one); once listening it prints one line "PORT <n>" on stdout.
Admin endpoints for tests: POST /admin/config {"tokenLifetime": s, "ottAppVersion": v,
"publishingPoints": {channel id: fields}, "fail": {path: status, 0 to close without answering},
"epgWithoutLength": true, ...},
GET /admin/devices (devices reported), GET /admin/stops (stop-active-player calls).
Python 3 standard library only.
"""
import argparse
import hashlib
import io
import json
import os
import re
import sqlite3
import sys
import tempfile
import threading
import time
import uuid
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
HOUR = 3600 * 1000
CLIENT_ID = "YOUR_OAUTH_2_CLIENT_ID"
CLIENT_SECRET = "YOUR_OAUTH_2_CLIENT_SECRET"
PNG = bytes.fromhex("89504e470d0a1a0a0000000d49484452000000010000000108060000001f15c489"
                    "0000000d49444154789c63686868f80f00058402808ccd66260000000049454e44ae426082")


class ApiError(Exception):
    def __init__(self, status, code, **extra):
        super().__init__(code)
        self.status = status
        self.body = dict({"code": code}, **extra)


def now_ms():
    return int(time.time() * 1000)


def new_id():
    return uuid.uuid4().hex


def expand(value, base):
    """Puts the server's own address where the seed says {base}."""
    if isinstance(value, str):
        return value.replace("{base}", base)
    if isinstance(value, list):
        return [expand(v, base) for v in value]
    if isinstance(value, dict):
        return {k: expand(v, base) for k, v in value.items()}
    return value


class Store:
    """Content built from the seed, users, tokens, and the EPG programs placed around the start time."""

    def __init__(self, seed, token_lifetime):
        self.lock = threading.RLock()
        self.token_lifetime = token_lifetime
        self.tokens = {}          # access token -> (username, expires at, seconds)
        self.refresh_tokens = {}  # refresh token -> username
        self.devices = []         # devices reported through sendDevice
        self.stops = []           # stop-active-player calls
        self.fail = {}            # path -> status answered instead (0: no answer at all)
        self.epg_unsized = False  # the EPG file sent without a Content-Length, as a chunked reply is
        self.seed = seed
        self.reseller = seed["reseller"]
        self.reseller.setdefault("ottAppVersion", 0.1)
        self.categories = {c["id"]: c for c in seed["categories"]}
        self.channels = {}
        for c in seed["channels"]:
            ch = dict(c)
            ch.pop("programs")
            ch.update(description=ch.get("description", ch["name"]), type=ch.get("type", "live"),
                      categories=[self.categories[i] for i in c["categories"]], isAdult=False, hasEPG=True, hasSubtitles=False, isExternalStream=False, subtitleType=0,
                      image="{base}/images/%s.png" % ch["id"], logoLightBg="{base}/images/%s-light.png" % ch["id"],
                      logoDarkBg="{base}/images/%s-dark.png" % ch["id"])
            self.channels[ch["id"]] = ch
        self.vods = {v["id"]: self.vod(v) for v in seed["vods"]}
        self.news = {v["id"]: self.vod(v) for v in seed["news"]}
        self.shows = {s["id"]: self.show(s) for s in seed["shows"]}
        self.radios = {r["id"]: dict(r, imageLightBg="{base}/images/%s-light.png" % r["id"],
                                     imageDarkBg="{base}/images/%s-dark.png" % r["id"]) for r in seed["radios"]}
        self.plans = {p["id"]: p for p in seed["plans"]}
        self.playlists = {p["id"]: p for p in seed["youtube"]}
        self.users = {}
        for u in seed["users"]:
            self.users[u["username"]] = self.user(u)
        self.apk = self.build_apk()
        self.build_programs()

    # ---- seed expansion ----

    def vod(self, v):
        vod = dict(v)
        vod.setdefault("image", "{base}/images/%s.png" % v["id"])
        vod.setdefault("posterImage", "{base}/images/%s-poster.png" % v["id"])
        vod.setdefault("hasTrailer", False)
        vod.setdefault("names", [])
        vod["categories"] = [self.categories[c] for c in v.get("categories", [])]
        return vod

    def show(self, s):
        show = dict(s, image="{base}/images/%s.png" % s["id"], seasons=[])
        for season in s["seasons"]:
            episodes = []
            for i, (eid, en, es) in enumerate(season["episodes"]):
                episodes.append(self.vod({"id": eid, "duration": 45, "year": 2015 + i, "price": 0,
                                          "videoOnDemandInfos": [
                                              {"id": eid + "-en", "languageCode": "EN", "title": en, "description": en + "."},
                                              {"id": eid + "-es", "languageCode": "ES", "title": es, "description": es + "."}]}))
            show["seasons"].append(dict(season, episodes=episodes))
        return show

    def user(self, u):
        user = {"id": u.get("id") or new_id(), "username": u["username"], "password": u["password"],
                "active": u.get("active", True), "planId": u.get("planId"), "maxDevices": u.get("maxDevices"),
                "devices": list(u.get("devices", [])), "recordingMinutes": u.get("recordingMinutes", 0),
                "favoriteChannelIds": list(u.get("favoriteChannelIds", [])), "reminders": [], "userVideos": [],
                "purchases": [], "profile": {k: v for k, v in u.items() if k not in (
                    "password", "active", "planId", "maxDevices", "devices", "recordingMinutes",
                    "favoriteChannelIds", "id", "username")}}
        return user

    def plan_dto(self, plan):
        dto = {k: v for k, v in plan.items() if k not in ("channels", "vods", "radios", "shows", "news")}
        dto.update(channels=[self.channels[i] for i in plan["channels"]], vods=[self.vods[i] for i in plan["vods"]],
                   radios=[self.radios[i] for i in plan["radios"]], shows=[self.shows[i] for i in plan["shows"]],
                   news=[self.news[i] for i in plan["news"]])
        return dto

    # ---- EPG ----

    def build_programs(self):
        """Programs of 60 minutes per channel from 48 hours before the current hour to 48 hours after.
        Ids are <channelId>-<nnn>: nnn 048 is on air at start, lower ones are past, higher ones future."""
        start = now_ms() // HOUR * HOUR - 48 * HOUR
        self.programs = {}
        for c in self.seed["channels"]:
            titles = c["programs"]
            for i in range(96):
                title = titles[i % len(titles)]
                pid = "%s-%03d" % (c["id"], i)
                self.programs[pid] = {"id": pid, "channelId": c["id"], "title": title,
                                      "description": "%s on %s" % (title, c["name"]),
                                      "startDateTime": start + i * HOUR, "endDateTime": start + (i + 1) * HOUR,
                                      "image": "{base}/images/%s.png" % pid}
        self.build_epg()

    def build_epg(self):
        fd, path = tempfile.mkstemp(suffix=".db")
        os.close(fd)
        try:
            db = sqlite3.connect(path)
            db.execute("CREATE TABLE TVPROGRAM (ID TEXT PRIMARY KEY, TITLE TEXT, DESCRIPTION TEXT, "
                       "STARTDATETIME INTEGER, ENDDATETIME INTEGER, IMAGE TEXT, SERIESID TEXT, CASTDIRECTOR TEXT, "
                       "CASTACTORS TEXT, CHANNELID TEXT, INUSERVIDEOS INTEGER, INREMINDER INTEGER)")
            db.executemany("INSERT INTO TVPROGRAM VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                           [(p["id"], p["title"], p["description"], p["startDateTime"], p["endDateTime"],
                             p["image"].replace("{base}", ""), None, "", "", p["channelId"], 0, 0)
                            for p in self.programs.values()])
            db.commit()
            db.close()
            with open(path, "rb") as f:
                self.epg = f.read()
        finally:
            os.remove(path)
        self.epg_version = now_ms()

    def program_dto(self, pid):
        p = self.programs[pid]
        ch = self.channels[p["channelId"]]
        return dict(p, channelLogoLightBg=ch["logoLightBg"], channelLogoDarkBg=ch["logoDarkBg"],
                    channelName=ch["name"])

    @staticmethod
    def build_apk():
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, "w") as z:
            z.writestr("AndroidManifest.xml", "stand-in update package")
        return buf.getvalue()

    # ---- tokens ----

    def issue_token(self, username, refresh=None):
        with self.lock:
            access = new_id()
            refresh = refresh or new_id()
            self.tokens[access] = (username, time.time() + self.token_lifetime)
            self.refresh_tokens[refresh] = username
            return {"access_token": access, "token_type": "bearer", "refresh_token": refresh,
                    "expires_in": int(self.token_lifetime), "scope": "read write"}

    def bearer_user(self, header):
        m = re.match(r"(?i)bearer\s+(\S+)$", (header or "").strip())
        entry = self.tokens.get(m.group(1)) if m else None
        if not entry or entry[1] < time.time():
            raise ApiError(401, 401, error="invalid_token")
        return self.users[entry[0]]

    # ---- user views ----

    def user_dto(self, user):
        dto = dict(user["profile"], id=user["id"], username=user["username"], active=user["active"],
                   favoriteChannelIds=list(user["favoriteChannelIds"]), reminders=self.reminders(user),
                   userVideos=self.user_videos(user), purchases=user["purchases"])
        return dto

    def reminders(self, user):
        return [{"id": r["id"], "expireDateTime": self.programs[r["programId"]]["startDateTime"],
                 "tvProgram": self.program_dto(r["programId"])} for r in user["reminders"]]

    def user_videos(self, user):
        out = []
        for v in user["userVideos"]:
            p = self.programs[v["programId"]]
            out.append({"id": v["id"], "watchedToPosition": 0, "addedDateTime": v["added"],
                        "tvProgram": self.program_dto(v["programId"]), "channelId": p["channelId"],
                        "status": "recorded" if p["endDateTime"] < now_ms() else "scheduled",
                        "recordingFileName": v["id"], "recordingFileExt": "mp4",
                        "recordingStreamNames": [v["id"] + ".mp4"], "recordingAvailability": True,
                        "url": "{base}/stream/recording/" + v["id"]})
        return out

    def check_active(self, user):
        if not user["active"]:
            raise ApiError(403, 666)

    def services(self, user, device_id=None):
        self.check_active(user)
        plan = self.plans.get(user["planId"])
        if not plan:
            raise ApiError(404, 601)
        self.count_device(user, plan, device_id)
        dto = self.plan_dto(plan)
        return {"recordingSecondsAvalable": user["recordingMinutes"] * 60, "maxDevices": self.max_devices(user, plan),
                "channels": dto["channels"], "radios": dto["radios"], "vods": dto["vods"], "shows": dto["shows"],
                "news": dto["news"]}

    def max_devices(self, user, plan):
        if user["maxDevices"] is not None:
            return user["maxDevices"]
        return plan["maxDevices"] if plan else 1

    def count_device(self, user, plan, device_id):
        with self.lock:
            if device_id and device_id not in user["devices"]:
                if len(user["devices"]) >= self.max_devices(user, plan):
                    raise ApiError(403, 627)
                user["devices"].append(device_id)

    def program_for(self, pid):
        if pid not in self.programs:
            raise ApiError(404, 606)
        return self.programs[pid]

    # ---- resellers ----

    def reseller_full(self):
        r = self.reseller
        featured = []
        kinds = {"channel": self.channels, "vod": self.vods, "show": self.shows, "news": self.news, "radio": self.radios}
        for f in r["featured"]:
            item = {"type": f["type"], "image": f.get("image"), "banner": f.get("banner")}
            if f.get("ref"):
                item[f["type"]] = kinds[f["type"]][f["ref"]]
            featured.append(item)
        settings = [{"id": "menu-%d" % i, "tag": tag, "parentSettingId": "1",
                     "image": "{base}/images/menu-%s.png" % tag, "selectedImagePath": "{base}/images/menu-%s-on.png" % tag,
                     "appSettingInfos": [{"id": "menu-%d-en" % i, "languageCode": "EN", "name": en},
                                         {"id": "menu-%d-es" % i, "languageCode": "ES", "name": es}]}
                    for i, (tag, en, es) in enumerate(r["menu"], 1)]
        return {"id": r["id"], "epgSQLiteDatabaseVersion": self.epg_version,
                "epgSQLiteDatabaseURL": "{base}/epg/%d.db" % self.epg_version,
                "googleCloudProjectId": r["googleCloudProjectId"], "logo": r["logo"], "currency": r["currency"],
                "categories": list(self.categories.values()), "helps": r["helps"],
                "packagePlans": [self.plan_dto(p) for p in self.plans.values()], "infos": r["infos"],
                "languages": r["languages"], "defaultLanguage": r["defaultLanguage"], "featuredContents": featured,
                "splashScreenImage": r["splashScreenImage"], "splashScreenPortraitImage": r["splashScreenPortraitImage"],
                "ottAppUrl": "{base}/apk/" + r["ottAppName"], "ottAppVersion": r["ottAppVersion"],
                "ottAppPackage": r["ottAppPackage"], "ottAppName": r["ottAppName"], "appSettings": settings,
                "banners": r["banners"], "youtubePlaylistId": r["youtubePlaylistId"], "webURL": "{base}/payment"}

    def reseller_basic(self):
        full = self.reseller_full()
        keep = ("id", "currency", "splashScreenImage", "splashScreenPortraitImage", "ottAppUrl", "ottAppVersion",
                "ottAppPackage", "ottAppName", "defaultLanguage", "appSettings", "banners", "youtubePlaylistId", "webURL")
        basic = {k: full[k] for k in keep}
        basic.update(image=full["logo"], ottAppMD5Hash=hashlib.md5(self.apk).hexdigest(), freePackagesPlans=True,
                     additionalLanguages=full["languages"], packagesPlans=full["packagePlans"],
                     resellerInfos=full["infos"])
        return basic


# ---- request handlers: each takes (store, request) and answers a JSON-able value ----

def oauth_token(s, req):
    f = req.form
    if f.get("client_id") != CLIENT_ID or f.get("client_secret") != CLIENT_SECRET:
        raise ApiError(401, 401, error="invalid_client")
    grant = f.get("grant_type")
    if grant == "password":
        user = s.users.get(f.get("username", ""))
        if not user or user["password"] != f.get("password"):
            raise ApiError(400, 400, error="invalid_grant")
        return s.issue_token(user["username"])
    if grant == "refresh_token":
        username = s.refresh_tokens.get(f.get("refresh_token", ""))
        if not username:
            raise ApiError(400, 400, error="invalid_grant")
        return s.issue_token(username, f["refresh_token"])
    raise ApiError(400, 400, error="unsupported_grant_type")


def register(s, req):
    if req.headers.get("Authorization") != "YOUR_API_KEY":
        raise ApiError(401, 401)
    body = req.json or {}
    username, password = body.get("username") or body.get("userName"), body.get("password")
    if not username or not password:
        raise ApiError(400, 402)
    with s.lock:
        if username in s.users:
            raise ApiError(409, 622)
        profile = {k: v for k, v in body.items() if k not in ("username", "userName", "password")}
        s.users[username] = s.user(dict(profile, username=username, password=password, planId=None))
        return s.user_dto(s.users[username])


def reseller_basic(s, req, reseller_id):
    if req.headers.get("Authorization") != "YOUR_ACCESS_TOKEN":
        raise ApiError(401, 401)
    if reseller_id != s.reseller["id"]:
        raise ApiError(404, 603)
    return s.reseller_basic()


def get_user(s, req, user):
    s.check_active(user)
    return s.user_dto(user)


def user_services(s, req, user):
    return s.services(user, req.headers.get("device-id"))


def send_device(s, req, user):
    f = req.form
    s.check_active(user)
    s.count_device(user, s.plans.get(user["planId"]), f.get("deviceId"))
    device = {"macAddress": f.get("deviceId"), "regId": f.get("regId"), "model": f.get("name"),
              "kind": f.get("type"), "os": f.get("os"), "osVersion": f.get("osVersion")}
    with s.lock:
        s.devices.append(dict(device, username=user["username"], time=now_ms()))
    return device


def add_reminder(s, req, user):
    pid = req.form.get("tvProgramId", "")
    s.program_for(pid)
    with s.lock:
        if not any(r["programId"] == pid for r in user["reminders"]):
            user["reminders"].append({"id": new_id(), "programId": pid})
    return s.reminders(user)


def take_entry(entries, key):
    """Removes and returns the entry whose id or programId is key; 404 when there is none."""
    found = [e for e in entries if key in (e["id"], e["programId"])]
    if not found:
        raise ApiError(404, 404)
    entries.remove(found[0])
    return found[0]


def delete_reminder(s, req, user, rid):
    with s.lock:
        take_entry(user["reminders"], rid)
    return s.reminders(user)


def add_recording(s, req, user):
    pid = req.form.get("tvProgramId", "")
    program = s.program_for(pid)
    if not s.channels[program["channelId"]]["publishingPoint"].get("recordingAvailability"):
        raise ApiError(403, 403)
    minutes = (program["endDateTime"] - program["startDateTime"]) // 60000
    with s.lock:
        if not any(v["programId"] == pid for v in user["userVideos"]):
            if user["recordingMinutes"] < minutes:
                raise ApiError(403, 620)
            user["recordingMinutes"] -= minutes
            user["userVideos"].append({"id": new_id(), "programId": pid, "added": now_ms()})
    return s.user_videos(user)


def delete_recording(s, req, user, vid):
    with s.lock:
        p = s.programs[take_entry(user["userVideos"], vid)["programId"]]
        user["recordingMinutes"] += (p["endDateTime"] - p["startDateTime"]) // 60000
    return s.user_videos(user)


def recorded_programs(s, req, user):
    """The archive: for each of the user's channels that records, the programs that ended within its
    recordingArchiveHours."""
    now = now_ms()
    out = []
    for ch in s.services(user)["channels"]:
        pp = ch["publishingPoint"]
        if not pp.get("recordingAvailability") or not pp.get("recordingArchiveHours"):
            continue
        since = now - pp["recordingArchiveHours"] * HOUR
        programs = sorted((p for p in s.programs.values() if p["channelId"] == ch["id"]
                           and since <= p["startDateTime"] and p["endDateTime"] <= now),
                          key=lambda p: p["startDateTime"])
        if programs:
            out.append({"id": ch["id"], "name": ch["name"], "logoLightBg": ch["logoLightBg"],
                        "logoDarkBg": ch["logoDarkBg"], "image": ch["image"],
                        "tvPrograms": [{k: p[k] for k in ("id", "title", "description", "startDateTime",
                                                          "endDateTime", "channelId", "image")} for p in programs]})
    return out


def buy_plan(s, req, user):
    s.check_active(user)
    plan = s.plans.get(req.form.get("planId", ""))
    if not plan:
        raise ApiError(404, 602)
    if plan["price"]:
        raise ApiError(403, 403)  # paid plans are bought on the payment page, which never takes payment
    with s.lock:
        user["planId"] = plan["id"]
        if plan.get("recordingSecondsAvalable"):
            user["recordingMinutes"] = max(user["recordingMinutes"], plan["recordingSecondsAvalable"] // 60)
    return s.services(user)


def add_favorite(s, req, user):
    cid = req.form.get("id", "")
    if cid not in s.channels:
        raise ApiError(404, 607)
    with s.lock:
        if cid not in user["favoriteChannelIds"]:
            user["favoriteChannelIds"].append(cid)
    return list(user["favoriteChannelIds"])


def remove_favorite(s, req, user, cid):
    with s.lock:
        if cid in user["favoriteChannelIds"]:
            user["favoriteChannelIds"].remove(cid)
    return list(user["favoriteChannelIds"])


def stop_player(s, req, user):
    with s.lock:
        s.stops.append({"username": user["username"], "deviceType": req.form.get("deviceType"),
                        "deviceId": req.form.get("deviceId"), "time": now_ms()})
    return {}


def pick(value, tree):
    """Keeps only the parts a YouTube "fields" selector names (paths like items/snippet/title)."""
    if tree is True:
        return value
    if isinstance(value, list):
        return [pick(v, tree) for v in value]
    if isinstance(value, dict):
        return {k: pick(value[k], t) for k, t in tree.items() if k in value}
    return value


def youtube(s, req, kind):
    q = req.query
    if not q.get("key"):
        raise ApiError(403, 403, error={"code": 403, "message": "The request is missing a valid API key."})
    limit = int(q.get("maxResults") or 5)
    thumb = lambda name: {"default": {"url": "{base}/images/yt-%s.png" % name, "width": 120, "height": 90}}
    if kind == "playlists":
        items = [{"kind": "youtube#playlist", "id": p["id"],
                  "snippet": {"title": p["title"], "thumbnails": thumb(p["id"])}}
                 for p in (s.playlists.get(i.strip()) for i in q.get("id", "").split(",")) if p]
    else:
        p = s.playlists.get(q.get("playlistId", ""))
        if not p:
            raise ApiError(404, 404, error={"code": 404, "message": "playlistNotFound"})
        items = [{"kind": "youtube#playlistItem", "id": "%s-%d" % (p["id"], n),
                  "snippet": {"title": title, "thumbnails": thumb(vid), "playlistId": p["id"], "position": n,
                              "resourceId": {"kind": "youtube#video", "videoId": vid}}}
                 for n, (vid, title) in enumerate(p["videos"])]
    answer = {"kind": "youtube#%sListResponse" % kind[:-1], "items": items[:limit],
              "pageInfo": {"totalResults": len(items), "resultsPerPage": limit}}
    if q.get("fields"):
        tree = {}
        for path in q["fields"].split(","):
            node = tree
            parts = [x for x in path.strip().split("/") if x]
            for i, part in enumerate(parts):
                node = node.setdefault(part, True if i == len(parts) - 1 else {})
                if node is True:
                    break
        answer = pick(answer, tree)
    return answer


def push_register(s, req):
    if not req.form.get("sender"):
        raise ApiError(400, 402)
    return {"token": "push-" + new_id()}


def admin_config(s, req):
    body = dict(req.json or {})
    with s.lock:
        if "tokenLifetime" in body:
            s.token_lifetime = float(body.pop("tokenLifetime"))
        s.fail = body.pop("fail", s.fail)
        s.epg_unsized = body.pop("epgWithoutLength", s.epg_unsized)
        for channel_id, fields in body.pop("publishingPoints", {}).items():
            s.channels[channel_id]["publishingPoint"].update(fields)
        s.reseller.update(body)
        return {"tokenLifetime": s.token_lifetime, "ottAppVersion": s.reseller["ottAppVersion"],
                "youtubePlaylistId": s.reseller["youtubePlaylistId"]}


PAYMENT_PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Payment</title></head>
<body><h1>Payment</h1><p id="item">%s %s %s</p>
<p id="status">Not paid. Payments cannot be taken here; nothing has been charged or unlocked.</p>
</body></html>"""

# (method, path pattern, handler, needs a bearer token)
ROUTES = [
    ("POST", r"/oauth/token", oauth_token, False),
    ("POST", r"/services/public/register", register, False),
    ("GET", r"/services/public/reseller-basic-info/([^/]+)", reseller_basic, False),
    ("GET", r"/services/user", get_user, True),
    ("GET", r"/services/user/user-services", user_services, True),
    ("POST", r"/services/user/devices", send_device, True),
    ("GET", r"/services/user/reseller", lambda s, req, user: s.reseller_full(), True),
    ("POST", r"/services/user/reminders", add_reminder, True),
    ("DELETE", r"/services/user/reminders/([^/]+)", delete_reminder, True),
    ("POST", r"/services/user/user-videos", add_recording, True),
    ("DELETE", r"/services/user/user-videos/([^/]+)", delete_recording, True),
    ("GET", r"/services/user/recorded-tvprograms", recorded_programs, True),
    ("POST", r"/services/user/buy-plan", buy_plan, True),
    ("POST", r"/services/user/favorite-channels", add_favorite, True),
    ("DELETE", r"/services/user/favorite-channels/([^/]+)", remove_favorite, True),
    ("POST", r"/services/user/stop-active-player", stop_player, True),
    ("GET", r"/youtube/(playlists|playlistItems)", youtube, False),
    ("POST", r"/push/register", push_register, False),
    ("POST", r"/admin/config", admin_config, False),
    ("GET", r"/admin/devices", lambda s, req: list(s.devices), False),
    ("GET", r"/admin/stops", lambda s, req: list(s.stops), False),
]


class Request:
    def __init__(self, handler, query, body):
        self.headers = handler.headers
        self.query = query
        self.form, self.json = {}, None
        ctype = handler.headers.get("Content-Type", "")
        if "json" in ctype and body:
            self.json = json.loads(body.decode("utf-8"))
        elif body:
            self.form = {k: v[0] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    store = None

    def log_message(self, fmt, *args):
        pass

    def base(self):
        return "http://" + self.headers.get("Host", "localhost:%d" % self.server.server_address[1])

    def send(self, status, body, ctype="application/json", sized=True):
        if not isinstance(body, bytes):
            body = json.dumps(expand(body, self.base())).encode("utf-8")
            ctype = "application/json; charset=utf-8"
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        if sized:
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def handle_any(self):
        url = urlsplit(self.path)
        path = re.sub(r"/+", "/", url.path).rstrip("/") or "/"
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        s = self.store
        try:
            if path in s.fail:
                if not s.fail[path]:
                    self.close_connection = True  # the client sees a network failure
                    return
                raise ApiError(s.fail[path], s.fail[path])
            if self.command in ("GET", "HEAD"):
                if path.startswith("/epg/"):
                    return self.send(200, s.epg, "application/x-sqlite3", not s.epg_unsized)
                if re.fullmatch(r"/apk/[^/]+\.apk", path):
                    return self.send(200, s.apk, "application/vnd.android.package-archive")
                if path.startswith("/images/"):
                    return self.send(200, PNG, "image/png")
                if path == "/payment":
                    esc = lambda t: t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    page = PAYMENT_PAGE % tuple(esc(query.get(k, "")) for k in ("name", "amount", "currency"))
                    return self.send(200, page.encode("utf-8"), "text/html; charset=utf-8")
            method = "GET" if self.command == "HEAD" else self.command
            for m, pattern, fn, auth in ROUTES:
                match = re.fullmatch(pattern, path)
                if match and m == method:
                    req = Request(self, query, body)
                    args = [s, req] + ([s.bearer_user(self.headers.get("Authorization"))] if auth else [])
                    return self.send(200, fn(*(args + list(match.groups()))))
            raise ApiError(404, 404)
        except ApiError as e:
            self.send(e.status, e.body)
        except Exception as e:  # a bug here must still answer, as the real server would with a 500
            print("stand-in server error: %r" % e, file=sys.stderr)
            self.send(500, {"code": 500})

    do_GET = do_POST = do_DELETE = do_PUT = do_HEAD = handle_any


def main():
    parser = argparse.ArgumentParser(description="Stand-in server for the app's outside services.")
    parser.add_argument("--port", type=int, default=8080)
    parser.add_argument("--token-lifetime", type=float, default=3600)
    parser.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    args = parser.parse_args()
    with open(args.seed, encoding="utf-8") as f:
        Handler.store = Store(json.load(f), args.token_lifetime)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    print("PORT %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
