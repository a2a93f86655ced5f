/*
 * Lists granted authority levels, of which only A_LEVEL_USER is defined.
 */
package ir.telletia.domain.model;

public enum Authorities {
    A_LEVEL_USER,
}
