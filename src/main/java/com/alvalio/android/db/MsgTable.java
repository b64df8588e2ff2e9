/*
 * Maps one row of the dhroid msg table. id is the primary key, and title, content and date are
 * text columns.
 */
package com.alvalio.android.db;

import net.duohuo.dhroid.db.ann.Column;
import net.duohuo.dhroid.db.ann.Entity;

/**
 * A message shown in MsgActivity.
 */
@Entity(table = "msg")
public class MsgTable {

	@Column(pk = true)
	public long id;

	@Column(name = "title")
	public String title;

	@Column(name = "content")
	public String content;

	@Column(name = "date")
	public String date;
}
