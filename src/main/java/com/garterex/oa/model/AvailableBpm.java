/*
 * Plain holder with getters and setters and no checks; version is a boxed Long, so it reads null
 * until set.
 */
package com.garterex.oa.model;

/**
 * A workflow (BPM process) the user may start: id, version and name.
 */
public class AvailableBpm {

	private String id;
	private Long version;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
