#!/usr/bin/env python3
"""Stand-in for the app's backend server, which cannot be reached from here.

It plays every server the app talks to: the client API (the paths in utils/ConstantsNew, such as
user/login or forum/post/all_post_list), the older test.php command endpoint (insert_error,
insert_disease, get_new_sysmsg_count), the image upload, and the hosts of the images, atlas package
zips (with HTTP Range, so a download resumes) and web pages that replies link to. Bodies use the
app's wire format (utils/DataUtils): UTF-8 JSON, zlib-deflated, every byte XOR 0x5A, both ways.
All state (users, sessions are the uid the app sends, posts, comments, favourites, follows,
subscriptions, messages, reports, lesion cases) lives in memory, seeded from the files in seed/.
Links in replies are built from the request's Host, so they follow the address the app was given.

Start:  python3 stubs/server/server.py [--port N] [--verbose]
It binds 127.0.0.1 (port 0 = any free port), prints "listening on http://127.0.0.1:PORT" as its
first line and serves until killed. Point the app at it with -Dmedicalimaging.server=<that URL>.
What the real service would send by SMS or mail (verification codes, reset passwords) is printed
as "sms PHONE CODE" / "mail EMAIL PASSWORD" and listed as JSON at GET /outbox.
"""
import argparse, base64, html, json, math, os, random, sqlite3, string, struct, sys, tempfile
import threading, time, zipfile, zlib
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, unquote

SEED = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed')
XOR = bytes(i ^ 0x5A for i in range(256))


def load(name):
	with open(os.path.join(SEED, name), encoding='utf-8') as f:
		return json.load(f)


def unpack(body):
	"""Request body as the app sends it: ecrypt(compressData(json)); plain JSON is accepted too."""
	try:
		return json.loads(zlib.decompress(body.translate(XOR)).decode('utf-8'))
	except (zlib.error, UnicodeDecodeError, ValueError):
		return json.loads(body.decode('utf-8') or '{}')


def pack(text):
	return zlib.compress(text.encode('utf-8')).translate(XOR)


# ---------------------------------------------------------------- placeholder images

def png(shape, fg, w, h, bg='ffffff'):
	"""A w x h RGBA PNG holding one solid shape (rect, circle, ellipse, tri, diamond) on bg
	('none' = transparent)."""
	fgc = bytes.fromhex(fg) + b'\xff'
	bgc = b'\0\0\0\0' if bg == 'none' else bytes.fromhex(bg) + b'\xff'
	cx, cy, r = w / 2.0, h / 2.0, 0.4 * min(w, h)
	raw = bytearray()
	for y in range(h):
		dy = y + 0.5 - cy
		if shape == 'rect':
			half = 0.35 * w if abs(dy) <= 0.35 * h else -1
		elif shape == 'ellipse':
			rx, ry = 0.42 * w, 0.45 * h
			half = rx * math.sqrt(1 - (dy / ry) ** 2) if abs(dy) < ry else -1
		elif shape == 'tri':
			half = r * (dy + r) / (2 * r) if abs(dy) <= r else -1
		elif shape == 'diamond':
			half = r - abs(dy)
		else:
			half = math.sqrt(r * r - dy * dy) if abs(dy) < r else -1
		x0 = max(0, min(w, int(round(cx - half)))) if half > 0 else 0
		x1 = max(0, min(w, int(round(cx + half)))) if half > 0 else 0
		raw += b'\0' + bgc * x0 + fgc * (x1 - x0) + bgc * (w - x1)

	def chunk(kind, data):
		return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
	return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
			+ chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


def img(shape, color, w=320, h=240, bg='ffffff'):
	return '{base}/img/gen/%s_%s_%dx%d_%s.png' % (shape, color, w, h, bg)


def gen_image(name):
	shape, fg, size, bg = name[:-4].split('_')
	w, h = (int(v) for v in size.split('x'))
	if w * h > 2048 * 2048:
		raise ValueError(name)
	return png(shape, fg, w, h, bg)


# ---------------------------------------------------------------- atlas packages

ATLAS_SCHEMA = [  # the tables of db/MyDatabaseHelper
	'create table standard(standard_id integer(11), tissue_name varchar(50),standard text,points varchar(50))',
	'create table point(point_id integer(11), ch_name varchar(50),en_name varchar(50),ch_type varchar(50),'
	'en_type varchar(50),point_des text,point_disease text,type_sort integer(11))',
	'create table point_position(point_position_id integer(11), ch_name varchar(50),en_name varchar(50),'
	'map_id integer(11),ch_type varchar(50),en_type varchar(50),coord_x integer(11),coord_y integer(11))',
	'create table sequence(sequence_id integer(10), cut_name varchar(30),short_name varchar(50),'
	'full_name varchar(50),model_img varchar(50),is_basic integer(1))',
	'create table map(map_id integer(11), map_img varchar(100),map_cut_img varchar(100),sequence_id integer(11))',
	'create table addtional(addtional_id integer(11), addtional_img varchar(100),sequence_id integer(11),'
	'addtional_ch_name varchar(50),ch_addtional_ref_img varchar(100))',
	'create table android_metadata(locale text)']


def build_atlas(a, out_dir):
	"""Writes <keyword>.zip: <keyword>/<keyword>.db (plain SQLite) and the <keyword>/*.png it names.
	ZipExtractorTask hex-encodes both path parts and XORs each .png with PhotoEncrypt's key, which
	the readers XOR away again; the images stay below one 8 KB copy buffer so both line up."""
	kw, color = a['atlas_keyword'], a['color']
	dbfile = os.path.join(out_dir, kw + '.db')
	db = sqlite3.connect(dbfile)
	for sql in ATLAS_SCHEMA:
		db.execute(sql)
	db.execute("insert into android_metadata values ('zh_CN')")
	pngs = {}
	for s in a['sequences']:
		sid = s['sequence_id']
		pngs['model_%d.png' % sid] = png('ellipse', color, 96, 96, '000000')
		db.execute('insert into sequence values (?,?,?,?,?,?)',
				   (sid, s['cut_name'], s['short_name'], s['full_name'], 'model_%d.png' % sid, s['is_basic']))
		for i in range(1, s['maps'] + 1):
			mid = sid * 100 + i
			grey = '%02x' % (0x60 + 0x30 * i) * 3
			# the structure search reads the image number after the last '-' (e.g. S1-2.png)
			pngs['S%d-%d.png' % (sid, i)] = png('ellipse', grey, 512, 512, '000000')
			pngs['cut_%d.png' % mid] = png('ellipse', grey, 128, 128, '000000')
			pngs['add_%d.png' % mid] = png(['circle', 'diamond', 'tri'][i % 3], color, 512, 512, 'none')
			pngs['ref_%d.png' % mid] = png('rect', color, 64, 64, 'none')
			db.execute('insert into map values (?,?,?,?)', (mid, 'S%d-%d.png' % (sid, i), 'cut_%d.png' % mid, sid))
			db.execute('insert into addtional values (?,?,?,?,?)',
					   (mid, 'add_%d.png' % mid, sid, s['full_name'] + '分区', 'ref_%d.png' % mid))
	ppid = 0
	for p in a['points']:
		db.execute('insert into point values (?,?,?,?,?,?,?,?)', (p['point_id'], p['ch_name'], p['en_name'],
				   p['ch_type'], p['en_type'], p['point_des'], p['point_disease'], p['type_sort']))
		for mid, x, y in p['at']:
			ppid += 1
			db.execute('insert into point_position values (?,?,?,?,?,?,?,?)',
					   (ppid, p['ch_name'], p['en_name'], mid, p['ch_type'], p['en_type'], x, y))
	for s in a['standards']:
		db.execute('insert into standard values (?,?,?,?)', (s['standard_id'], s['tissue_name'], s['standard'], s['points']))
	db.commit()
	db.close()
	path = os.path.join(out_dir, kw + '.zip')
	with zipfile.ZipFile(path, 'w', zipfile.ZIP_DEFLATED) as z:
		z.write(dbfile, '%s/%s.db' % (kw, kw))
		for name, data in pngs.items():
			z.writestr('%s/%s' % (kw, name), data)
	os.remove(dbfile)
	return path


# ---------------------------------------------------------------- state

class Fail(Exception):
	def __init__(self, tips, code='-2'):
		Exception.__init__(self, tips)
		self.tips, self.code = tips, code


def ok(tips='', **extra):
	return dict(code='0', result={'code': '0', 'tips': tips}, **extra)


def num(v, default=0):
	try:
		return int(str(v).strip())
	except (TypeError, ValueError):
		return default


def page_of(items, page, size):
	page, size = max(num(page, 1), 1), max(num(size, 10), 1)
	return items[(page - 1) * size: page * size]


def short_time(t):
	return time.strftime('%Y-%m-%d %H:%M', time.localtime(t))


def color_for(key):
	return '%06x' % (zlib.crc32(key.encode('utf-8')) & 0x7f7f7f | 0x303030)


class Store:
	def __init__(self, tmp):
		self.lock = threading.RLock()
		self.clock = 0
		self.counters = {}
		spec = load('specialties.json')
		self.type_names, self.groups = spec['types'], spec['groups']
		self.threads = {c['id']: (c, g) for g in self.groups for c in g['content']}
		les = load('lesions.json')
		self.parts = {p['id']: p for p in les['parts']}
		self.diseases = {}
		for d in les['diseases']:
			d['cases'] = [dict(case_name=c['case_name'], case_author_id=c['author'], imgs=[
				{'case_imgs': img(s, col, 480, 360, '000000'), 'case_imgs_des': des} for s, col, des in c['imgs']])
				for c in d['cases']]
			self.diseases[d['id']] = d
		self.subjects, self.hotwords = load('subjects.json'), load('hotwords.json')
		self.version, self.sysmsgs = load('version.json'), load('sysmsgs.json')
		self.atlases = load('atlases.json')
		for a in self.atlases:
			a['zip'] = build_atlas(a, tmp)
		self.users, self.posts, self.comments = {}, {}, {}
		self.favs, self.follows, self.subs = {}, {}, {}  # (uid,pid)->t, (fan,idol)->t, uid->{type ids}
		self.messages, self.sys_read = [], set()
		self.reports, self.errors, self.verify_logs = [], [], []
		self.vcodes, self.outbox, self.searches = {}, [], {}
		self.uploads, self.images = {}, {}
		forum = load('forum.json')
		for u in forum['users']:
			self.add_user(u, uid=u['id'])
		for p in forum['posts']:
			self.add_post(p['author_id'], p['message'], [img(s, c, 480, 360) for s, c in p['imgs']], '0.75', [],
						  int(p['addtime']))
		for c in forum['comments']:
			self.add_comment(str(c['post']), c['author_id'], c['message'], '', [], int(c['addtime']))
		for fan, idol in forum['follows']:
			self.follows[(fan, idol)] = 1420070400

	def next_id(self, kind):
		self.counters[kind] = self.counters.get(kind, 0) + 1
		return str(self.counters[kind])

	def tick(self):
		"""Strictly increasing event time in seconds: list cursors (comment_addtime,
		favorite_addtime) never tie."""
		self.clock = max(int(time.time()), self.clock + 1)
		return self.clock

	def send(self, kind, to, text):
		self.outbox.append({'kind': kind, 'to': to, 'text': text, 'time': int(time.time())})
		try:
			print('%s %s %s' % (kind, to, text), flush=True)
		except (BrokenPipeError, OSError):
			pass

	# users
	def add_user(self, f, uid=None):
		uid = uid or self.next_id('user')
		self.counters['user'] = max(self.counters.get('user', 0), int(uid))
		u = dict(id=uid, username='', email='', pwd='', cellphone='', thread='', sex='', age='', academy='',
				 year_admission='', major='', hospital='', post_title='', truename='', zip_code='', practice_hospital='',
				 verified_status='1', admin_level='0', is_expert='0', registrationID='')
		u.update({k: str(v) for k, v in f.items() if v is not None})
		u['head_ico'] = img('circle', color_for(uid + u['username']), 160, 160)
		self.users[uid] = u
		return u

	def user(self, uid, tips='请先登录'):
		u = self.users.get(str(uid or ''))
		if not u:
			raise Fail(tips)
		return u

	def find_user(self, key):
		key = (key or '').strip()
		for u in self.users.values():
			if key and key in (u['email'], u['username'], u['cellphone']):
				return u
		return None

	def thread_name(self, u):
		return self.threads[u['thread']][0]['thread_name'] if u['thread'] in self.threads else ''

	def login_resp(self, u):
		return dict(username=u['username'], user_id=u['id'], email=u['email'],
					isBound='1' if u['cellphone'] else '0', specialty=self.thread_name(u))

	def info(self, u):
		d = {k: u[k] for k in ('id', 'username', 'email', 'head_ico', 'sex', 'age', 'academy', 'year_admission',
							   'major', 'hospital', 'post_title', 'thread', 'verified_status', 'admin_level',
							   'truename', 'zip_code', 'practice_hospital', 'cellphone', 'is_expert', 'registrationID')}
		d.update(specialty_code=u['thread'], specialty=self.thread_name(u), thread_name=self.thread_name(u),
				 isBound='1' if u['cellphone'] else '0', tureName=u['truename'])
		return d

	def follow_status(self, observer, uid):
		a, b = (observer, uid) in self.follows, (uid, observer) in self.follows
		return '3' if a and b else '1' if a else '2' if b else '0'

	def follow_item(self, other, observer, t):
		u = self.users[other]
		return dict(followers=other, username=u['username'], specialty=self.thread_name(u),
					following_status=1 if (observer, other) in self.follows else 0, addtime=str(t))

	# posts and comments
	def add_post(self, author, message, images, ratio, friends, t=None):
		u = self.user(author)
		pid = self.next_id('post')
		self.posts[pid] = dict(id=pid, author_id=u['id'], message=message, imgs=list(images), aspect_ratio=ratio or '1.0',
							   typeid=u['thread'], friends=[f for f in friends if f in self.users],
							   addtime=t or self.tick(), deleted=False)
		return self.posts[pid]

	def post(self, pid):
		p = self.posts.get(str(pid or ''))
		if not p or p['deleted']:
			raise Fail('该贴已被删除')
		return p

	def live_posts(self):
		return sorted((p for p in self.posts.values() if not p['deleted']), key=lambda p: -p['addtime'])

	def post_comments(self, p):
		return [c for c in self.comments.values() if c['post_id'] == p['id'] and not c['deleted']]

	def post_types(self, p):
		types = {p['typeid']}
		for cid, (c, g) in self.threads.items():
			if g['type'] == 0 and c['thread_name'] in p['message']:
				types.add(cid)
		return types

	def post_view(self, p, observer=''):
		a = self.users[p['author_id']]
		cs = self.post_comments(p)
		return dict(id=p['id'], author_id=a['id'], author_name=a['username'], aspect_ratio=p['aspect_ratio'],
					comment_count=str(len(cs)), message=p['message'], addtime=str(p['addtime']),
					addtime_cmdate=short_time(p['addtime']), sharepic=p['imgs'][0] if p['imgs'] else '',
					favorite_count=str(sum(1 for k in self.favs if k[1] == p['id'])),
					favorite_status='1' if (observer, p['id']) in self.favs else '0',
					at_friend_list=' '.join('@' + self.users[f]['username'] for f in p['friends']),
					verified_status=a['verified_status'], admin_level=a['admin_level'], is_expert=a['is_expert'],
					post_imgs=list(p['imgs']), typeid=p['typeid'],
					comment_addtime=str(max([c['addtime'] for c in cs] or [''])))

	def add_comment(self, pid, author, message, reply_to, images, t=None):
		p, u = self.post(pid), self.user(author)
		target = self.comments.get(str(reply_to or ''))
		cid = self.next_id('comment')
		c = dict(id=cid, post_id=p['id'], author_id=u['id'], message=message, images=images, addtime=t or self.tick(),
				 replay_author_id=target['author_id'] if target else '', deleted=False)
		self.comments[cid] = c
		if t is None:
			text = '：' + message
			if p['author_id'] != u['id']:
				self.notify('personal', p['author_id'], u, 'comment', '评论了你的帖子' + text, p)
			if target and target['author_id'] not in (u['id'], p['author_id']):
				self.notify('personal', target['author_id'], u, 'reply', '回复了你的评论' + text, p)
		return c

	def comment_view(self, c):
		a, r = self.users[c['author_id']], self.users.get(c['replay_author_id'])
		return dict(id=c['id'], author_id=a['id'], author_name=a['username'], replay_author_id=c['replay_author_id'],
					replay_author_name=r['username'] if r else '', message=c['message'], addtime=str(c['addtime']),
					images=c['images'][0] if c['images'] else '', images_original=c['images'][0] if c['images'] else '',
					verified_status=a['verified_status'], admin_level=a['admin_level'], is_expert=a['is_expert'])

	def commented_posts(self, author, observer=''):
		"""Posts the author commented on, newest comment first, each with that comment's time."""
		last = {}
		for c in self.comments.values():
			if c['author_id'] == author and not c['deleted'] and not self.posts[c['post_id']]['deleted']:
				last[c['post_id']] = max(last.get(c['post_id'], 0), c['addtime'])
		out = []
		for pid, t in sorted(last.items(), key=lambda kv: -kv[1]):
			v = self.post_view(self.posts[pid], observer)
			v['comment_addtime'] = str(t)
			out.append(v)
		return out

	def authored_posts(self, author, observer=''):
		return [self.post_view(p, observer) for p in self.live_posts() if p['author_id'] == author]

	# messages
	def notify(self, kind, to, sender, verb, text, post=None):
		mid = self.next_id('msg')
		first = post['imgs'][0] if post and post['imgs'] else sender['head_ico']
		body = dict(post_first_img=first, post_id=post['id'] if post else '',
					content='[%s:%s:%s]%s' % (sender['id'], verb, sender['username'], text))
		self.messages.append(dict(id=mid, kind=kind, authorid=sender['id'], apptype='1',
								  msgtype='2' if kind == 'personal' else '3', touid=to, subject=verb,
								  message=json.dumps(body, ensure_ascii=False), dateline=str(self.tick()), status='1',
								  isread=0))

	def user_messages(self, kind, uid):
		return [m for m in reversed(self.messages) if m['kind'] == kind and m['touid'] == uid]

	def unread(self, uid):
		return dict(system=str(sum(1 for m in self.sysmsgs if (uid, m['id']) not in self.sys_read)),
					personal=str(sum(1 for m in self.user_messages('personal', uid) if not m['isread'])),
					attention=str(sum(1 for m in self.user_messages('attention', uid) if not m['isread'])))

	# images
	def save_image(self, data):
		if isinstance(data, str):
			data = data.split(',', 1)[-1] if data.startswith('data:') else data
			try:
				data = base64.b64decode(data, validate=False)
			except (ValueError, TypeError):
				return None
		ext = 'png' if data[:4] == b'\x89PNG' else 'jpg' if data[:2] == b'\xff\xd8' else 'gif' if data[:3] == b'GIF' else None
		if not ext:
			return None
		n = self.next_id('upload')
		self.uploads[n] = (data, 'image/' + ('jpeg' if ext == 'jpg' else ext))
		return '{base}/img/up/%s.%s' % (n, ext)

	def save_images(self, value):
		if not value:
			return []
		items = value if isinstance(value, list) else [value]
		return [url for url in (self.save_image(v) for v in items if v) if url]

	# lesions
	def disease_view(self, d):
		return dict(id=d['id'], ch_disease_name=d['ch_disease_name'], en_disease_name=d['en_disease_name'])

	def group_diseases(self, diseases, key):
		groups = {}
		for d in diseases:
			groups.setdefault(key(d), []).append(self.disease_view(d))
		return [dict(type_name=k, disease_list=v) for k, v in groups.items()]

	def add_case(self, author, did, images, descs):
		u, d = self.user(author), self.diseases.get(str(did or ''))
		if not d:
			raise Fail('该疾病不存在')
		urls = self.save_images(images)
		if not urls:
			raise Fail('请上传病例图片')
		descs = descs or []
		d['cases'].append(dict(case_name='%s的病例%d' % (u['username'], len(d['cases']) + 1), case_author_id=u['id'],
							   imgs=[{'case_imgs': url, 'case_imgs_des': descs[i] if i < len(descs) else ''}
									 for i, url in enumerate(urls)]))
		return d


# ---------------------------------------------------------------- API

API = {}


def api(*names):
	def reg(fn):
		for n in names:
			API[n] = fn
		return fn
	return reg


@api('user/login')
def login(s, r, uid):
	u = s.find_user(r.get('email'))
	if not u:
		raise Fail('该账号不存在')
	if u['pwd'] != str(r.get('userpwd', '')):
		raise Fail('密码错误')
	return ok('登录成功', response=s.login_resp(u))


@api('user/regist')
def regist(s, r, uid):
	name, email, pwd, phone = (str(r.get(k) or '').strip() for k in ('username', 'email', 'userpwd', 'cellphone'))
	if not name or not pwd or '@' not in email:
		raise Fail('请填写昵称、密码和有效的邮箱')
	for value, tips in ((email, '该邮箱已注册'), (name, '该昵称已被使用'), (phone, '该手机号已注册')):
		if value and s.find_user(value):
			raise Fail(tips)
	if not phone or s.vcodes.get(phone) != str(r.get('vcode', '')).strip():
		raise Fail('验证码错误')
	if str(r.get('thread', '')) not in s.threads:
		raise Fail('请选择专业')
	del s.vcodes[phone]
	u = s.add_user(dict(username=name, email=email, pwd=pwd, cellphone=phone, thread=r.get('thread')))
	return ok('注册成功', response=s.login_resp(u))


@api('user/getphonecode')
def phonecode(s, r, uid):
	phone = str(r.get('cellphone') or '').strip()
	if not phone.isdigit() or len(phone) < 5:
		raise Fail('请输入正确的手机号')
	s.vcodes[phone] = '%06d' % random.randint(0, 999999)
	s.send('sms', phone, s.vcodes[phone])
	return ok('验证码已发送')


@api('user/vphonecode')
def vphonecode(s, r, uid):
	u, phone = s.user(uid), str(r.get('cellphone') or '').strip()
	if not phone or s.vcodes.get(phone) != str(r.get('code', '')).strip():
		raise Fail('验证码错误')
	other = s.find_user(phone)
	if other and other is not u:
		raise Fail('该手机号已被其他账号绑定')
	del s.vcodes[phone]
	u['cellphone'] = phone
	return ok('手机号绑定成功')


@api('user/resetpwd')
def resetpwd(s, r, uid):
	u = s.find_user(r.get('email'))
	if not u or u['email'] != str(r.get('email')).strip():
		raise Fail('该邮箱未注册')
	u['pwd'] = ''.join(random.choice(string.ascii_lowercase + string.digits) for _ in range(8))
	s.send('mail', u['email'], u['pwd'])
	return ok('新密码已发送到您的邮箱')


@api('user/changepwd')
def changepwd(s, r, uid):
	u = s.user(r.get('user_id') or uid)
	if u['pwd'] != str(r.get('oldpwd', '')):
		raise Fail('原密码错误')
	if len(str(r.get('newpwd') or '')) < 6:
		raise Fail('新密码至少6位')
	u['pwd'] = str(r['newpwd'])
	return ok('密码修改成功')


@api('user/userinfo')
def userinfo(s, r, uid):
	u = s.user(r.get('author_id') or uid, '用户不存在')
	posts, commented = s.authored_posts(u['id'], uid), s.commented_posts(u['id'], uid)
	return ok(user_info=s.info(u), user_post=posts[:12], user_comment=commented[:12], post_count=str(len(posts)),
			  comment_post_count=str(len(commented)), follow_status=s.follow_status(uid, u['id']))


@api('user/modify')
def modify(s, r, uid):
	u = s.user(uid)
	if r.get('user_id') and str(r['user_id']) != u['id']:
		raise Fail('只能修改自己的资料')
	for key, tips in (('username', '该昵称已被使用'), ('email', '该邮箱已注册'), ('cellphone', '该手机号已注册')):
		other = s.find_user(r.get(key))
		if other and other is not u:
			raise Fail(tips)
	if r.get('thread') and str(r['thread']) not in s.threads:
		raise Fail('请选择专业')
	for key in ('username', 'truename', 'zip_code', 'cellphone', 'practice_hospital', 'thread', 'sex', 'age',
				'academy', 'email', 'major', 'hospital', 'post_title'):
		if r.get(key) is not None and (r[key] != '' or key not in ('username', 'email', 'thread')):
			u[key] = str(r[key])
	head = s.save_image(r['head_ico']) if r.get('head_ico') else None
	if head:
		u['head_ico'] = head
	return ok('修改成功', userinfo=s.info(u))


@api('user/myfriend')
def myfriend(s, r, uid):
	s.user(uid)
	items = [s.follow_item(idol, uid, t) for (fan, idol), t in s.follows.items() if fan == uid]
	return ok(response=dict(count=str(len(items)), follow_list=items))


def specialty_group(s, g):
	content = []
	for c in g['content']:
		content.append(dict(id=c['id'], parent_id=g['id'], sort=c['sort'], thread_name=c['thread_name'],
							type_weight_count=sum(1 for p in s.live_posts() if c['id'] in s.post_types(p)),
							action_count=sum(1 for subs in s.subs.values() if c['id'] in subs)))
	return dict(id=g['id'], name=g['name'], sort=g['sort'], content=content)


@api('user/get_specialty_list_for_android')
def specialties(s, r, uid):
	return ok(response=[specialty_group(s, g) for g in s.groups if g['type'] == 1])


@api('verified/insert_verified_log')
def verify(s, r, uid):
	u = s.user(uid)
	if not all(str(r.get(k) or '').strip() for k in ('truename', 'verified_num', 'hospital')):
		raise Fail('认证信息不完整')
	s.verify_logs.append(dict(r, user_id=u['id'], time=s.tick()))
	u.update(verified_status='2', truename=str(r['truename']), hospital=str(r['hospital']),
			 post_title=str(r.get('post_title') or u['post_title']), sex=str(r.get('sex') or u['sex']))
	if str(r.get('thread')) in s.threads:
		u['thread'] = str(r['thread'])
	return ok('认证信息已提交，请等待审核')


@api('push/update_registrationID')
def push_id(s, r, uid):
	s.user(uid)['registrationID'] = str(r.get('registrationID') or '')
	return ok()


@api('package/download')
def packages(s, r, uid):
	out = []
	for a in s.atlases:
		keys = ('atlas_id', 'atlas_name', 'atlas_keyword', 'atlas_des', 'atlas_version', 'atlas_addtime', 'is_share',
				'price', 'atlas_down_level', 'prgma_key')
		res = {k: a[k] for k in keys}
		res.update(atlas_size='%.2f' % max(os.path.getsize(a['zip']) / 1048576.0, 0.01),
				   atlas_cover=img('ellipse', a['color'], 240, 240, '000000'),
				   imgs_preview=[img('ellipse', a['color'], 320, 320, '000000'), img('circle', a['color'], 320, 320, '000000')],
				   download_url='{base}/pkg/%s.zip' % a['atlas_keyword'])
		out.append(res)
	return ok(response=dict(resource_list=out))


@api('softupgrade/android_update')
def softupgrade(s, r, uid):
	return ok(response=dict(s.version, downloadurl='{base}/web/app.html'))


@api('search/hotword')
def hotword(s, r, uid):
	words = sorted(s.searches, key=lambda w: -s.searches[w])
	return ok(hotWords=list(dict.fromkeys(words + s.hotwords))[:10])


@api('search/query')
def search(s, r, uid):
	q, page = str(r.get('q') or '').strip(), max(num(r.get('page'), 1), 1)
	observer = str(r.get('observer_id') or uid)
	if not q:
		raise Fail('请输入搜索内容')
	if page == 1:
		s.searches[q] = s.searches.get(q, 0) + 1
	ql = q.lower()
	users = [u for u in s.users.values() if ql in u['username'].lower() or ql in u['truename'].lower()] if page == 1 else []
	posts = page_of([p for p in s.live_posts() if ql in p['message'].lower()], page, 10)
	return ok(resultList=dict(
		userLists=[dict(id=u['id'], username=u['username'], specialty_name=s.thread_name(u),
						follow_status=s.follow_status(observer, u['id']), verified_status=u['verified_status'],
						admin_level=u['admin_level'], is_expert=u['is_expert']) for u in users],
		userCount=len(users), postLists=[s.post_view(p, observer) for p in posts], postCount=len(posts)))


def msglist(s, r, uid, kind):
	u = s.user(r.get('user_id') or uid)
	items = page_of(s.user_messages(kind, u['id']), r.get('page'), 20)
	out = [{k: m[k] for k in m if k != 'kind'} for m in items]
	for m in items:
		m['isread'] = 1
	return ok(msgList=out)


@api('message/systemlist')
def syslist(s, r, uid):
	u = s.user(r.get('user_id') or uid)
	out = []
	for m in page_of(sorted(s.sysmsgs, key=lambda m: -int(m['dateline'])), r.get('page'), 20):
		out.append(dict(id=m['id'], authorid='0', apptype='1', msgtype='1', touid=u['id'], subject=m['subject'],
						message=m['message'], dateline=m['dateline'], status='1',
						isread=1 if (u['id'], m['id']) in s.sys_read else 0))
		s.sys_read.add((u['id'], m['id']))
	return ok(msgList=out)


@api('message/notification', 'get_new_sysmsg_count')
def notification(s, r, uid):
	u = s.user(r.get('user_id') or r.get('author_id') or uid)
	notice = s.unread(u['id'])
	return ok(notice=notice, response=dict(notice, count=str(sum(int(v) for v in notice.values()))))


@api('disease/partlist')
def partlist(s, r, uid):
	lt = str(r.get('list_type') or '1')
	return ok(response=[dict(id=p['id'], ch_part_name=p['ch_part_name'], images_thumb=img(p['img'][0], p['img'][1], 200, 200))
						for p in s.parts.values() if p['list_type'] == lt])


@api('disease/lists')
def disease_lists(s, r, uid):
	dpid, lt = str(r.get('dpid') or ''), str(r.get('list_type') or '1')
	if dpid not in s.parts:
		raise Fail('该部位不存在')
	if lt == '2':
		return ok(response=s.group_diseases([d for d in s.diseases.values() if d['system'] == dpid],
											lambda d: s.parts[d['part']]['ch_part_name']))
	return ok(response=s.group_diseases([d for d in s.diseases.values() if d['part'] == dpid], lambda d: d['type_name']))


@api('disease/disease')
def disease_detail(s, r, uid):
	d = s.diseases.get(str(r.get('disease_id') or ''))
	if not d:
		raise Fail('该疾病不存在')
	cases = [dict(case_name=c['case_name'], case_author_id=c['case_author_id'],
				  case_author=s.users[c['case_author_id']]['username'], case_imgs=c['imgs']) for c in d['cases']]
	return ok(response=dict(id=d['id'], disease_name=d['ch_disease_name'], attr=d['attr'], disease_case_content=cases))


@api('disease/search')
def disease_search(s, r, uid):
	q = str(r.get('search_query') or '').strip().lower()
	found = [d for d in s.diseases.values() if q and (q in d['ch_disease_name'].lower() or q in d['en_disease_name'].lower()
			 or any(q in a['content'].lower() for a in d['attr']))]
	field = 'system' if str(r.get('search_type')) == '2' else 'part'
	return ok(response=s.group_diseases(found, lambda d: s.parts[d[field]]['ch_part_name']))


@api('disease/insert')
def disease_insert(s, r, uid):
	case = r.get('disease_case') or {}
	s.add_case(r.get('author_id') or uid, r.get('disease_id'), case.get('case_imgs'), case.get('case_imgs_des'))
	return ok('病例上传成功')


@api('insert_disease')
def insert_disease(s, r, uid):
	s.add_case(r.get('author_id') or uid, r.get('disease_id'), r.get('case_imgs'), [])
	return ok('病例上传成功')


@api('insert_error')
def insert_error(s, r, uid):
	if not r.get('type_id'):
		raise Fail('请选择错误类型')
	s.errors.append(dict(r, time=s.tick()))
	same = sum(1 for e in s.errors if e.get('atlas_id') == r.get('atlas_id') and e.get('point_id') == r.get('point_id'))
	return ok(response='感谢您的反馈，该结构已收到%d条纠错' % same)


@api('disubject/lists')
def disubjects(s, r, uid):
	def item(i):
		return dict(id=i['id'], title=i['title'], short_intro=i['short_intro'], url='{base}/web/subject/%s.html' % i['id'],
					images_thumb=img(i['img'][0], i['img'][1], 640, 320), small_img=img(i['img'][0], i['img'][1], 160, 160))
	return ok(response=[dict(id=t['id'], title=t['title'], show_time=t['show_time'],
							 recmmond_list=[item(i) for i in t['recmmond_list']],
							 normal_list=[item(i) for i in t['normal_list']]) for t in s.subjects])


@api('forum/post/all_post_list')
def all_posts(s, r, uid):
	observer = str(r.get('user_id') or uid)
	return ok(response=[s.post_view(p, observer) for p in page_of(s.live_posts(), r.get('page'), r.get('page_size'))])


@api('forum/post/rss_post_list')
def rss_posts(s, r, uid):
	u = s.user(r.get('user_id') or uid)
	subs = s.subs.get(u['id'], set())
	posts = [p for p in s.live_posts() if s.post_types(p) & subs]
	return ok(response=[s.post_view(p, u['id']) for p in page_of(posts, r.get('page'), r.get('page_size'))])


@api('forum/type_weight/get_post_by_type_id')
def posts_by_type(s, r, uid):
	tid = str(r.get('type_id') or '')
	posts = [p for p in s.live_posts() if tid in s.post_types(p)]
	return ok(response=[s.post_view(p, uid) for p in page_of(posts, r.get('page'), r.get('page_size'))])


@api('forum/post/get_one_post_content')
def one_post(s, r, uid):
	p = s.posts.get(str(r.get('post_id') or ''))
	if not p or p['deleted']:
		return ok('该贴已被删除')
	return ok(response=s.post_view(p, uid))


@api('forum/post/insert_post')
def insert_post(s, r, uid):
	u = s.user(uid or r.get('author_id'))
	images = s.save_images(r.get('images'))
	if isinstance(r.get('post_imgs'), str):
		images += [x.strip() for x in r['post_imgs'].split(',') if x.strip().startswith('http')]
	message = str(r.get('message') or '').strip()
	if not message and not images:
		raise Fail('内容不能为空')
	friends = [str(f) for f in (r.get('at_friend_list') or [])]
	p = s.add_post(u['id'], message, images, str(r.get('aspect_ratio') or '1.0'), friends)
	for f in p['friends']:
		s.notify('personal', f, u, 'at', '在帖子中提到了你：' + message, p)
	for (fan, idol) in list(s.follows):
		if idol == u['id']:
			s.notify('attention', fan, u, 'post', '发布了新帖：' + message, p)
	return ok('发布成功', response=dict(post_id=p['id'], post_fst_img=images[0] if images else ''))


@api('forum/post/add_post_content')
def add_post_content(s, r, uid):
	u, p = s.user(uid or r.get('author_id')), s.post(r.get('post_id'))
	if p['author_id'] != u['id']:
		raise Fail('只能补充自己的帖子')
	images = s.save_images(r.get('images'))
	if isinstance(r.get('post_imgs'), str):
		images += [x.strip() for x in r['post_imgs'].split(',') if x.strip().startswith('http')]
	message = str(r.get('message') or '').strip()
	if not message and not images:
		raise Fail('内容不能为空')
	if message:
		p['message'] += '\n【补充】' + message
	p['imgs'] += images
	return ok('补充成功', response=dict(post_id=p['id'], post_fst_img=p['imgs'][0] if p['imgs'] else ''))


@api('forum/post/del_post')
def del_post(s, r, uid):
	u, p = s.user(uid), s.post(r.get('post_id'))
	if p['author_id'] != u['id'] and u['admin_level'] == '0':
		raise Fail('无权删除该帖')
	p['deleted'] = True
	return ok('删除成功')


@api('forum/post/get_comment_list')
def comment_list(s, r, uid):
	p = s.post(r.get('post_id'))
	cs = sorted(s.post_comments(p), key=lambda c: -int(c['id']))
	if r.get('since_id'):
		cs = [c for c in cs if int(c['id']) < num(r['since_id'])]
	return ok(response=[s.comment_view(c) for c in cs[:max(num(r.get('page_size'), 10), 1)]])


@api('forum/post/insert_comment')
def insert_comment(s, r, uid):
	message = str(r.get('message') or '').strip()
	if not message:
		raise Fail('内容不能为空')
	c = s.add_comment(r.get('post_id'), uid or r.get('author_id'), message, r.get('is_replay'), s.save_images(r.get('images')))
	return ok('评论成功', response=dict(comment_id=c['id'], comment_count=str(len(s.post_comments(s.posts[c['post_id']])))))


@api('forum/post/del_comment')
def del_comment(s, r, uid):
	u, c = s.user(uid), s.comments.get(str(r.get('comment_id') or ''))
	if not c or c['deleted']:
		raise Fail('该评论已被删除')
	if u['id'] not in (c['author_id'], s.posts[c['post_id']]['author_id']) and u['admin_level'] == '0':
		raise Fail('无权删除该评论')
	c['deleted'] = True
	return ok('删除成功')


@api('forum/post/comment_post_list')
def comment_post_list(s, r, uid):
	posts = s.commented_posts(str(r.get('author_id') or uid), uid)
	if r.get('comment_addtime'):
		posts = [p for p in posts if int(p['comment_addtime']) < num(r['comment_addtime'])]
	return ok(response=posts[:max(num(r.get('page_size'), 12), 1)])


@api('forum/post/my_post_list')
def my_post_list(s, r, uid):
	posts = s.authored_posts(str(r.get('author_id') or uid), uid)
	return ok(response=page_of(posts, r.get('page'), r.get('page_size')))


@api('forum/post/insert_report')
def insert_report(s, r, uid):
	u, p = s.user(uid or r.get('author_id')), s.post(r.get('post_id'))
	if any(x['user_id'] == u['id'] and x['post_id'] == p['id'] for x in s.reports):
		raise Fail('您已举报过该帖')
	s.reports.append(dict(user_id=u['id'], post_id=p['id'], type_id=str(r.get('type_id') or ''),
						  content=str(r.get('report_content') or ''), time=s.tick()))
	return ok(response='举报成功，该帖已被举报%d次，我们会尽快处理' % sum(1 for x in s.reports if x['post_id'] == p['id']))


def favorite(s, r, uid, add):
	u, p = s.user(uid or r.get('user_id')), s.post(r.get('post_id'))
	if add:
		s.favs.setdefault((u['id'], p['id']), s.tick())
	else:
		s.favs.pop((u['id'], p['id']), None)
	return ok('收藏成功' if add else '已取消收藏', response=dict(favorite_count=s.post_view(p)['favorite_count']))


@api('forum/favorite/favorite_list')
def favorite_list(s, r, uid):
	owner = str(r.get('user_id') or uid)
	favs = sorted(((t, pid) for (who, pid), t in s.favs.items() if who == owner and not s.posts[pid]['deleted']), reverse=True)
	total = len(favs)
	if r.get('favorite_addtime'):
		favs = [f for f in favs if f[0] < num(r['favorite_addtime'])]
	items = []
	for t, pid in favs[:max(num(r.get('page_size'), 12), 1)]:
		items.append(dict(s.post_view(s.posts[pid], uid), favorite_addtime=str(t)))
	return ok(response=dict(count=total, post_list=items))


def follow(s, r, uid, add):
	fan, idol = s.user(uid or r.get('following')), s.user(r.get('followers'), '用户不存在')
	if fan is idol:
		raise Fail('不能关注自己')
	if add and (fan['id'], idol['id']) not in s.follows:
		s.follows[(fan['id'], idol['id'])] = s.tick()
		latest = s.authored_posts(fan['id'])
		s.notify('attention', idol['id'], fan, 'follow', '关注了你', s.posts[latest[0]['id']] if latest else None)
	elif not add:
		s.follows.pop((fan['id'], idol['id']), None)
	return ok('关注成功' if add else '已取消关注', message='1', follow_status=s.follow_status(fan['id'], idol['id']))


def follow_list(s, r, uid, fans):
	u, observer = s.user(r.get('user_id') or uid, '用户不存在'), str(r.get('observer_id') or uid)
	pairs = sorted(s.follows.items(), key=lambda kv: -kv[1])
	items = [s.follow_item(a if fans else b, observer, t) for (a, b), t in pairs if (b if fans else a) == u['id']]
	return ok(response=dict(count=len(items), follow_list=items))


def rss(s, r, uid, add):
	u, tid = s.user(uid or r.get('user_id')), str(r.get('type_id') or '')
	if tid not in s.threads:
		raise Fail('订阅类型不存在')
	subs = s.subs.setdefault(u['id'], set())
	(subs.add if add else subs.discard)(tid)
	return ok('订阅成功' if add else '已取消订阅', message='1')


@api('forum/rss/get_type_weight')
def type_weight(s, r, uid):
	subs = s.subs.get(str(r.get('user_id') or uid), set())
	types = []
	for i, name in enumerate(s.type_names):
		groups = [dict(id=g['id'], name=g['name'], content=[dict(id=c['id'], parent_id=g['id'], thread_name=c['thread_name'],
				  rss_status='1' if c['id'] in subs else '0') for c in g['content']]) for g in s.groups if g['type'] == i]
		types.append(dict(name=name, content=groups))
	return ok(reponse=types, response=types)


API.update({
	'message/personallist': lambda s, r, uid: msglist(s, r, uid, 'personal'),
	'message/attentionlist': lambda s, r, uid: msglist(s, r, uid, 'attention'),
	'forum/favorite/add_favorite': lambda s, r, uid: favorite(s, r, uid, True),
	'forum/favorite/remove_favorite': lambda s, r, uid: favorite(s, r, uid, False),
	'forum/follow/add_follow': lambda s, r, uid: follow(s, r, uid, True),
	'forum/follow/remove_follow': lambda s, r, uid: follow(s, r, uid, False),
	'forum/follow/get_my_followers': lambda s, r, uid: follow_list(s, r, uid, True),
	'forum/follow/get_my_followings': lambda s, r, uid: follow_list(s, r, uid, False),
	'forum/rss/update': lambda s, r, uid: rss(s, r, uid, True),
	'forum/rss/remove': lambda s, r, uid: rss(s, r, uid, False)})


# ---------------------------------------------------------------- HTTP

def page_html(title, text='', image=None):
	return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
			'<title>%s</title></head><body><h2>%s</h2>%s<p>%s</p></body></html>' % (
				html.escape(title), html.escape(title), '<img src="%s" width="100%%">' % image if image else '',
				html.escape(text).replace('\n', '<br>'))).encode('utf-8')


class Handler(BaseHTTPRequestHandler):
	protocol_version = 'HTTP/1.1'
	server_version = 'MedicalImagingStub/1.0'
	store = None
	verbose = False

	def log_message(self, fmt, *args):
		if self.verbose:
			sys.stderr.write('%s %s\n' % (self.address_string(), fmt % args))

	def base(self):
		return 'http://' + (self.headers.get('Host') or '%s:%d' % self.server.server_address[:2])

	def answer(self, status, ctype, body, extra=()):
		self.send_response(status)
		self.send_header('Content-Type', ctype)
		self.send_header('Content-Length', str(len(body)))
		self.send_header('Accept-Ranges', 'bytes')
		for k, v in extra:
			self.send_header(k, v)
		self.end_headers()
		if self.command != 'HEAD':
			self.wfile.write(body)

	def do_POST(self):
		path = unquote(urlsplit(self.path).path)
		body = self.read_body()
		if path == '/reset':  # for tests: every store goes back to the seed
			Handler.store = Store(tempfile.mkdtemp(prefix='medstub-'))
			return self.answer(200, 'text/plain; charset=utf-8', b'ok')
		if path.endswith('/uploadimage/upload'):
			return self.upload(body)
		try:
			data = unpack(body)
		except ValueError:
			return self.answer(400, 'text/plain; charset=utf-8', b'bad request body')
		key = str(data.get('command') or '') if path.endswith('test.php') else path.strip('/')
		cmd = str(data.get('command') or key)
		req = data.get('request') if isinstance(data.get('request'), dict) else {}
		uid = str((data.get('user') or {}).get('uid') or '')
		fn = API.get(key)
		try:
			if not fn:
				raise Fail('未知的接口：' + key, '-1')
			with self.store.lock:
				out = fn(self.store, req, uid)
		except Fail as e:
			out = dict(code=e.code, result={'code': e.code, 'tips': e.tips})
		text = json.dumps(dict(command=cmd, **out), ensure_ascii=False)
		text = text.replace('{base}', self.base())
		self.answer(200 if fn else 404, 'application/json; charset=utf-8', pack(text))

	def read_body(self):
		if 'chunked' not in (self.headers.get('Transfer-Encoding') or '').lower():
			return self.rfile.read(int(self.headers.get('Content-Length') or 0))
		out = b''
		while True:
			size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
			if not size:
				self.rfile.readline()
				return out
			out += self.rfile.read(size)
			self.rfile.readline()

	def upload(self, body):
		"""loopj multipart form (image0, image1, ...) -> plain-text comma-separated image URLs."""
		msg = BytesParser(policy=HTTP).parsebytes(
			b'Content-Type: ' + (self.headers.get('Content-Type') or '').encode('latin-1') + b'\r\n\r\n' + body)
		urls = []
		with self.store.lock:
			for part in (msg.iter_parts() if msg.is_multipart() else []):
				url = self.store.save_image(part.get_payload(decode=True) or b'')
				if url:
					urls.append(url.replace('{base}', self.base()))
		self.answer(200 if urls else 400, 'text/plain; charset=utf-8', ','.join(urls).encode('utf-8'))

	def do_HEAD(self):
		self.do_GET()

	def do_GET(self):
		path = unquote(urlsplit(self.path).path)
		s, parts = self.store, path.strip('/').split('/')
		try:
			if path.startswith('/img/gen/'):
				name = parts[-1]
				with s.lock:
					if name not in s.images:
						s.images[name] = gen_image(name)
				return self.answer(200, 'image/png', s.images[name], [('Cache-Control', 'max-age=86400')])
			if path.startswith('/img/up/'):
				data, ctype = s.uploads[parts[-1].split('.')[0]]
				return self.answer(200, ctype, data)
			if path.startswith('/pkg/'):
				atlas = next(a for a in s.atlases if a['atlas_keyword'] + '.zip' == parts[-1])
				return self.send_file(atlas['zip'])
			if path == '/outbox':
				with s.lock:
					return self.answer(200, 'application/json; charset=utf-8', json.dumps(s.outbox, ensure_ascii=False).encode('utf-8'))
			return self.answer(200, 'text/html; charset=utf-8', self.page(path, parts))
		except (KeyError, StopIteration, ValueError, IndexError, Fail):
			return self.answer(404, 'text/html; charset=utf-8', page_html('页面不存在', path))

	def page(self, path, parts):
		s, base, key = self.store, self.base(), parts[-1].split('.')[0]
		with s.lock:
			if path.startswith('/web/subject/'):
				i = next(i for t in s.subjects for i in t['recmmond_list'] + t['normal_list'] if i['id'] == key)
				return page_html(i['title'], i['page'], img(i['img'][0], i['img'][1], 640, 320).replace('{base}', base))
			if path.startswith('/web/notice/'):
				m = next(m for m in s.sysmsgs if m['id'] == key)
				return page_html(m['subject'], m.get('page', m['message']))
			if path == '/web/app.html':
				return page_html('医学影像 %s' % s.version['version_name'], s.version['update_content'])
		raise KeyError(path)

	def send_file(self, filename):
		"""Whole file, or one 'bytes=START-[END]' range as 206 with Content-Range."""
		with open(filename, 'rb') as f:
			data = f.read()
		total, rng = len(data), self.headers.get('Range', '')
		if not rng.startswith('bytes='):
			return self.answer(200, 'application/zip', data)
		first, _, last = rng[6:].split(',')[0].strip().partition('-')
		if first == '':
			start, end = max(total - num(last), 0), total - 1
		else:
			start, end = num(first), min(num(last, total - 1) if last else total - 1, total - 1)
		if start >= total or start > end:
			return self.answer(416, 'application/zip', b'', [('Content-Range', 'bytes */%d' % total)])
		self.answer(206, 'application/zip', data[start:end + 1], [('Content-Range', 'bytes %d-%d/%d' % (start, end, total))])


def main():
	ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
	ap.add_argument('--port', type=int, default=8765)
	ap.add_argument('--verbose', action='store_true', help='log every request to stderr')
	args = ap.parse_args()
	with tempfile.TemporaryDirectory(prefix='medstub-') as tmp:
		Handler.store, Handler.verbose = Store(tmp), args.verbose
		server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
		server.daemon_threads = True
		print('listening on http://127.0.0.1:%d' % server.server_address[1], flush=True)
		try:
			server.serve_forever()
		except KeyboardInterrupt:
			pass


if __name__ == '__main__':
	main()
