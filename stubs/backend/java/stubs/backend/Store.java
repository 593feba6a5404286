// Stand-in for the app's backend (the .example hosts, which can't be had): the in-memory store that
// BackendServer works on, read with Gson from the seed file (stubs/backend/seed.json).
package stubs.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
	public static class User {
		public String u_id, eid, u_name, u_avatar, phone, password, getui_id, client_type;
		public List<Car> cars = new ArrayList<Car>();
	}

	public static class Car {
		// state: "order" (on an order), "publish" (published) or "" (free)
		public String duc_id, duc_plate, dct_name, duc_car_pic, duc_iphone, state;
	}

	public static class Post {
		public String id, du_id, searchType, detail, dateline;
		public List<String> photo_thumb, photo_arr;
	}

	// an info department; i_id is its owner's u_id
	public static class Info {
		public String i_id, i_name, i_com_content, i_com_pic, i_run_line, u_lat, u_lng, dc_address;
		public List<Comment> comments = new ArrayList<Comment>(); // newest first
	}

	public static class Comment {
		public String u_id, e_content, e_create_date;
	}

	public static class Driver {
		public String du_id, du_name, du_avatar, du_phone, du_grade, u_receive;
		public List<Rating> ratings = new ArrayList<Rating>();
	}

	public static class Rating {
		public String u_id, e_content, e_create_time, u_star;
	}

	public static class Goods {
		public String g_id, du_id, dc_name, g_lat, g_lng;
	}

	public List<User> users = new ArrayList<User>();
	public List<Post> posts = new ArrayList<Post>();
	public List<Info> infos = new ArrayList<Info>();
	public List<Driver> drivers = new ArrayList<Driver>();
	public List<Goods> goods = new ArrayList<Goods>();
	public Map<String, Set<String>> hearts = new HashMap<String, Set<String>>(); // s_id -> u_ids
	public Map<String, Set<String>> friends = new HashMap<String, Set<String>>(); // u_id -> friends' u_ids
	public Map<String, String> tokens = new HashMap<String, String>(); // token -> u_id
	transient int lastPostId;

	public static Store load(String path) throws IOException {
		Store s;
		try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			s = new Gson().fromJson(r, Store.class);
		}
		for (Post p : s.posts) {
			s.lastPostId = Math.max(s.lastPostId, Integer.parseInt(p.id));
		}
		return s;
	}

	public User user(String u_id) {
		for (User u : users) {
			if (u.u_id.equals(u_id)) {
				return u;
			}
		}
		return null;
	}

	public Info info(String i_id) {
		for (Info i : infos) {
			if (i.i_id.equals(i_id)) {
				return i;
			}
		}
		return null;
	}

	public Driver driver(String du_id) {
		for (Driver d : drivers) {
			if (d.du_id.equals(du_id)) {
				return d;
			}
		}
		return null;
	}

	public Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}
}
