/*
 * Predicate over a set of triggered table names that is true when any watched table appears in it.
 * For example, tables [users, posts] with triggers {posts} gives true, and its text form is the
 * table list.
 */
package com.squareup.sqlbrite;

import java.util.Set;

import rx.functions.Func1;

class TableFilter implements Func1<Set<String>, Boolean> {
  final BriteDatabase database;
  final Iterable<String> tables;

  TableFilter(BriteDatabase database, Iterable<String> tables) {
    this.database = database;
    this.tables = tables;
  }

  @Override public String toString() {
    return tables.toString();
  }

  @Override public Boolean call(Set<String> triggers) {
    for (String table : tables) {
      if (triggers.contains(table)) {
        return true;
      }
    }
    return false;
  }
}
