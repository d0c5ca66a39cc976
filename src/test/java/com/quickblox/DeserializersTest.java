/*
 * Checks how JSON replies become custom objects and error lists. Each custom-object case builds a
 * Gson with a QBCustomObjectDeserializer registered for QBCustomObject. The error cases use a
 * plain Gson and the error classes' own mapping.
 */
package com.quickblox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qb.gson.Gson;
import com.qb.gson.GsonBuilder;
import com.quickblox.internal.core.error.QBErrorPlain;
import com.quickblox.internal.core.error.QBErrorWithBase;
import com.quickblox.internal.module.custom.deserializer.QBCustomObjectDeserializer;
import com.quickblox.module.custom.model.QBCustomObject;
import com.quickblox.module.custom.model.QBPermissions;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class DeserializersTest {

	static final String NOTE = "{\"_id\":\"51c9ab92e4b0\",\"_parent_id\":\"51c9ab00e4b0\",\"user_id\":42,\"created_at\":1372171154,"
			+ "\"updated_at\":1372171200,\"title\":\"Trip\",\"rating\":5,\"note\":null,\"tags\":[\"sea\",\"sun\"],\"empty\":[],"
			+ "\"permissions\":{\"read\":{\"access\":\"open\"},\"update\":{\"access\":\"open_for_users_ids\",\"ids\":[\"5\",\"7\"]},"
			+ "\"delete\":{\"access\":\"owner\"}}}";

	/**
	 * Parses json through a fresh Gson that has only the given deserializer registered, so each
	 * call uses that deserializer's class name and settings.
	 */
	static QBCustomObject read(String json, QBCustomObjectDeserializer deserializer) {
		Gson gson = new GsonBuilder().registerTypeAdapter(QBCustomObject.class, deserializer).create();
		return gson.fromJson(json, QBCustomObject.class);
	}

	@Test
	public void aCustomObjectsJsonBecomesItsFieldsDatesAndPermissions() {
		QBCustomObject note = read(NOTE, new QBCustomObjectDeserializer("Note", true));
		assertEquals("Note", note.getClassName());
		assertEquals("51c9ab92e4b0", note.getCustomObjectId());
		assertEquals("51c9ab00e4b0", note.getParentId());
		assertEquals(42, note.getUserId());
		// created_at is given in seconds and the Date holds milliseconds, so 1372171154 becomes
		// 1372171154000.
		assertEquals(new Date(1372171154000L), note.getCreatedAt());
		assertEquals("Trip", note.getFields().get("title"));
		// A JSON number comes back as its text, so 5 becomes "5".
		assertEquals("5", note.getFields().get("rating"));
		assertNull(note.getFields().get("note"));
		assertEquals(Arrays.asList("sea", "sun"), note.getFields().get("tags"));
		// An empty JSON array yields a one-item list holding the empty string, not an empty list.
		assertEquals(Collections.singletonList(""), note.getFields().get("empty"));
		// Only title, rating, note, tags and empty count as fields; the id, parent, owner,
		// timestamp and permissions keys do not.
		assertEquals(5, note.getFields().size());
		QBPermissions permissions = note.getPermission();
		assertEquals("51c9ab92e4b0", permissions.getCustomObjectId());
		assertEquals("open", permissions.getReadPermission().getAccess());
		assertEquals("open_for_users_ids", permissions.getUpdatePermission().getAccess());
		assertEquals(Arrays.asList("5", "7"), permissions.getUpdatePermission().getIds());
		assertEquals("owner", permissions.getDeletePermission().getAccess());
		// A reply with no permissions key, read with the one-argument constructor, gives no
		// permissions.
		assertNull(read("{\"_id\":\"x\"}", new QBCustomObjectDeserializer("Note")).getPermission());
	}

	@Test
	public void aTextWithABracketStaysOneText() {
		// A value with brackets and commas stays one string instead of being split into a list.
		assertEquals("Trip [day 1], part 2", read("{\"title\":\"Trip [day 1], part 2\"}", new QBCustomObjectDeserializer("Note")).getFields().get("title"));
	}

	@Test
	public void anErrorReplyBecomesItsListOfErrors() {
		Gson gson = new GsonBuilder().create();
		assertEquals(Collections.singletonList("Token is required"), gson.fromJson("{\"onError\":\"Token is required\"}", QBErrorPlain.class).getErrors());
		// With no onError key the list still has one entry, and that entry is null.
		assertEquals(Collections.singletonList(null), gson.fromJson("{}", QBErrorPlain.class).getErrors());
		assertEquals(Arrays.asList("Forbidden. Need user.", "Not found"),
				gson.fromJson("{\"base\":[\"Forbidden. Need user.\",\"Not found\"]}", QBErrorWithBase.class).getErrors());
		// QBErrorWithBase reads only the base key, so a reply under errors gives null.
		assertNull(gson.fromJson("{\"errors\":[\"x\"]}", QBErrorWithBase.class).getErrors());
	}
}
