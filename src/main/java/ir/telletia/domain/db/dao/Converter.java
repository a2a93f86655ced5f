/*
 * Generic one-way mapping contract that turns a value of type O into a T.
 */
package ir.telletia.domain.db.dao;

public interface Converter<O,T> {
    T from(O o);
}
