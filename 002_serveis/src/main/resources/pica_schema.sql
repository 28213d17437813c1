-- Tables of the CertsDono service: the request log and the daily error counts.
CREATE TABLE IF NOT EXISTS PICA_SOLICITUDES (
    ID_SOLICITUD            VARCHAR(100),
    PETICION                CLOB,
    RESPUESTA               CLOB,
    LONG_DATOS              INTEGER,
    NUM_CONT_1              INTEGER,
    NUM_CONT_2              INTEGER,
    STR_CONT_1              VARCHAR(10),
    STR_CONT_2              VARCHAR(10),
    STR_CONT_3              VARCHAR(10),
    STR_CONT_4              VARCHAR(10),
    IND_DON                 VARCHAR(1),
    FECHA_ALTA              TIMESTAMP,
    CODIGO_PRODUCTO         VARCHAR(100),
    FECHA_INICIO_SOLICITUD  TIMESTAMP,
    ID_SOLICITANTE_ORIGINAL VARCHAR(100),
    TIPO_SOLICITUD          VARCHAR(100),
    IND_ERROR               BOOLEAN
);

CREATE TABLE IF NOT EXISTS PICA_ESTA_ERRORS (
    DIA     DATE NOT NULL,
    COD_ERR VARCHAR(10) NOT NULL,
    NUM     INTEGER NOT NULL,
    PRIMARY KEY (DIA, COD_ERR)
);
